// Stand-in for the Microsoft SignalR Java client (not served under this package): hands on to signalr4j 2.0.4 (com.github.signalr4j.client).
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final com.github.signalr4j.client.hubs.HubProxy myProxy;

    HubProxy(com.github.signalr4j.client.hubs.HubProxy proxy) {
        myProxy = proxy;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return new SignalRFuture<Void>(myProxy.invoke(method, args));
    }

    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        myProxy.on(eventName, handler, parameter1);
    }
}
