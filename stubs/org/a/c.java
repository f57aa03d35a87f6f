// Stand-in for the JSON object class of an obfuscated copy of org.json (JSON-java) that the app
// bundles; the platform's org.json.JSONObject does the work.
package org.a;

import org.json.JSONObject;

public class c extends JSONObject {
}
