// Stand-in for the Microsoft SignalR Java client (not served under this package): hands on to signalr4j 2.0.4 (com.github.signalr4j.client).
package microsoft.aspnet.signalr.client;

public class SignalRFuture<V> {
    private final com.github.signalr4j.client.SignalRFuture<V> myFuture;

    public SignalRFuture(com.github.signalr4j.client.SignalRFuture<V> future) {
        myFuture = future;
    }

    public SignalRFuture<V> done(Action<V> action) {
        myFuture.done(action);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        myFuture.onError(errorCallback);
        return this;
    }
}
