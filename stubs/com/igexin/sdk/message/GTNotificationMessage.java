// Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk.message): a notification the push
// service would show itself. The stand-in delivers data messages only, so none is ever made.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
