// Stand-in for the Microsoft SignalR Java client (not served under this package): hands on to signalr4j 2.0.4 (com.github.signalr4j.client).
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting, Connected, Reconnecting, Disconnected
}
