/*
 * Contract for receiving a JsonPayload to process, as AdRequestHandler does.
 */
package ads.loader.handler;

import ads.loader.model.JsonPayload;

public interface ResultListener {

    void handle(JsonPayload payload);
}
