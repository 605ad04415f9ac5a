/* Stand-in for the Facebook SDK's GraphResponse (served by no registry): the type only; the answer
 * itself reaches the callback as its JSONObject. */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
