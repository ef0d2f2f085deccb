// Stands in for the app's backend (which can't be had here): a refused request.
package backend;

/** Thrown by a handler to answer {"success":"false","code":code,"message":message,"data":null}. */
public final class Refusal extends RuntimeException {

    public final String code;

    public Refusal(String code, String message) {
        super(message);
        this.code = code;
    }
}
