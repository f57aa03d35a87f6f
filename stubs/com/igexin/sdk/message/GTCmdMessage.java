// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message): the result of a command sent to the
// push service. The stand-in runs no commands, so none is ever made.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
