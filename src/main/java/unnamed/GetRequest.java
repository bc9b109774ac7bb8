/*
 * Request preset to the GET method for a given URL.
 */
package unnamed;

public class GetRequest extends Request {

    public GetRequest(String url) {
        setUrl(url);
        setMethod("GET");
    }

}
