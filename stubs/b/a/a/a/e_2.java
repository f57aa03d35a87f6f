// Stand-in for the obfuscated HTTP response header (cz.msebera.android.httpclient.Header as
// android-async-http 1.4.9 hands it to its handlers): one name/value pair of a response.
package b.a.a.a;

public class e_2 {

    private final String name;
    private final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
