/*
 * Request preset to POST; its optional body, when set, is written out by the client.
 */
package unnamed;

public class PostRequest extends Request {

    private Body body;

    public PostRequest(String url) {
        setUrl(url);
        setMethod("POST");
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

}
