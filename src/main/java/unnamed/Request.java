/*
 * Base request holding an HTTP method name and a target URL; the GET and POST subclasses set both
 * in their constructors.
 */
package unnamed;

public abstract class Request {

    protected String method;

    protected String url;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
