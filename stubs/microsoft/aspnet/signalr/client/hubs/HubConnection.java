// Stand-in for the Microsoft SignalR Java client (not served under this package): hands on to signalr4j 2.0.4 (com.github.signalr4j.client).
// Transport: classic ASP.NET SignalR long polling only, clientProtocol 1.3 (checked against a local test server). With useDefaultUrl the base
// is url + "/signalr", e.g. http://signalr.example:6038/SignalR/Hubs/signalr. All calls carry connectionData=[{"name":"<hub name lower-cased>"}];
// the ones after negotiate also transport=longPolling, connectionToken and connectionId:
//   GET  /negotiate?clientProtocol=1.3  -> {"ConnectionId","ConnectionToken","ProtocolVersion":"1.3","KeepAliveTimeout":20.0 (must not be null),
//                                           "DisconnectTimeout":30.0,"TryWebSockets":false,"Url":"/SignalR/Hubs/signalr"}
//   GET  /connect                       -> {"C":"<cursor>","S":1,"M":[]}
//   GET  /poll?messageId=<C>            -> held open until there is news: {"C":"<cursor>","M":[{"H":"<hub>","M":"acknowledge","A":["<text>"]}]}
//   POST /send, form data={"I":"0","H":"trinetra_iWay_HUB","M":"openConnection","A":[...]}  -> {"I":"0"}
//   POST /abort                         on stop.
package microsoft.aspnet.signalr.client.hubs;

import com.github.signalr4j.client.transport.LongPollingTransport;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubConnection {
    private final com.github.signalr4j.client.Logger myLogger;
    private final com.github.signalr4j.client.hubs.HubConnection myConnection;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, final Logger logger) {
        myLogger = new com.github.signalr4j.client.Logger() {
            @Override
            public void log(String message, com.github.signalr4j.client.LogLevel level) {
                if (logger != null) {
                    logger.log(message, LogLevel.valueOf(level.name()));
                }
            }
        };
        myConnection = new com.github.signalr4j.client.hubs.HubConnection(url, queryString, useDefaultUrl, myLogger);
    }

    public HubProxy createHubProxy(String hubName) {
        return new HubProxy(myConnection.createHubProxy(hubName));
    }

    public SignalRFuture<Void> start() {
        return new SignalRFuture<Void>(myConnection.start(new LongPollingTransport(myLogger)));
    }

    public void stop() {
        myConnection.stop();
    }

    public ConnectionState getState() {
        return ConnectionState.valueOf(myConnection.getState().name());
    }

    public String getConnectionId() {
        return myConnection.getConnectionId();
    }

    public void error(ErrorCallback handler) {
        myConnection.error(handler);
    }

    public void connected(Runnable handler) {
        myConnection.connected(handler);
    }

    public void closed(Runnable handler) {
        myConnection.closed(handler);
    }

    public void received(MessageReceivedHandler handler) {
        myConnection.received(handler);
    }
}
