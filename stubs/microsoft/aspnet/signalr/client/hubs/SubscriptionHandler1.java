// Stand-in for the Microsoft SignalR Java client (not served under this package): hands on to signalr4j 2.0.4 (com.github.signalr4j.client).
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> extends com.github.signalr4j.client.hubs.SubscriptionHandler1<E1> {
}
