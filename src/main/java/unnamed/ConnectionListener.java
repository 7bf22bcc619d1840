/*
 * Callback that receives connection events as ServiceInit values and supports reset.
 */
package unnamed;

public interface ConnectionListener {
     void onConnectionEvent(ServiceInit connectionEvent);
     void reset();
}
