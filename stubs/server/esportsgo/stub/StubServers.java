// Stand-in servers: starts the backend and chat stand-ins on loopback ports for tests and the
// start, the backend's room data naming the chat server.
package esportsgo.stub;

import java.io.File;
import java.io.IOException;

public class StubServers {
    /** The data files the backend answers from, relative to the project root. */
    public static final File DATA_DIR = new File("stubs/server/data");

    public final ChatServer chat;
    public final BackendServer backend;

    private StubServers(ChatServer chat, BackendServer backend) {
        this.chat = chat;
        this.backend = backend;
    }

    /** Starts both servers on free loopback ports. */
    public static StubServers start() throws IOException {
        ChatServer chat = new ChatServer(0);
        try {
            return new StubServers(chat, new BackendServer(0, DATA_DIR, chat.port()));
        } catch (IOException e) {
            chat.stop();
            throw e;
        }
    }

    /** host:port of the backend, the value of the app's esportsgo.server setting. */
    public String address() {
        return "127.0.0.1:" + backend.port();
    }

    public void stop() {
        backend.stop();
        chat.stop();
    }
}
