import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;
import lanranix.DemoSudo;
import lanranix.LanraNix;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// against the stand-ins in stubs/; local files stay out of /tmp, which here is the server's too
class LanraNixTest {

    static final byte[] ECHO_SCRIPT = "#!/bin/sh\necho updated $1\n".getBytes();
    static Path work;
    static Path pathDir;
    static int port;
    static SshServer server;

    @BeforeAll
    static void startServer() throws Exception {
        work = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "home");
        // Set before the server starts, so SshServerStub writes its host key and known_hosts under
        // work/.ssh.
        System.setProperty("user.home", work.toString());
        pathDir = work.resolve("pathdir");
        Files.createDirectories(pathDir.resolve("vbee/lib"));
        // Needs target/lanranix-VbeeActive.jar to be built first; Files.copy throws if it is
        // missing, and then no test runs.
        Files.copy(Paths.get("target/lanranix-VbeeActive.jar"), pathDir.resolve("VbeeActive.jar"));
        // Binding port 0 lets the system pick a free port; the socket is closed so that the server
        // can bind that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = SshServerStub.start(port, "tts", "secret");
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Only System.out is captured, not System.err. The finally block puts the console back even
     * when the program throws.
     */
    static String output(Runnable program) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            program.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    static String run(String password, String... action) {
        String[] start = {"127.0.0.1", "" + port, "tts", password, pathDir.toString()};
        return output(() -> LanraNix.main(Stream.concat(Stream.of(start), Stream.of(action)).toArray(String[]::new)));
    }

    @Test
    void startStopAndCheck() {
        run("secret", "start");
        assertTrue(run("secret", "check").contains("service running"));
        run("secret", "stop");
        assertTrue(run("secret", "check").contains("service stopped"));
    }

    @Test
    void installThenUninstallVoice() throws Exception {
        // The nanoTime suffix gives each run a new name, so an earlier run cannot leave the same
        // file behind.
        String name = "voice-" + System.nanoTime() + ".jar";
        Path source = Files.write(work.resolve(name), new byte[1]);
        try {
            run("secret", "install-voice", source.toString(), name);
            assertTrue(Files.exists(pathDir.resolve("vbee/lib/" + name)));
            run("secret", "uninstall-voice", source.toString(), name);
            assertFalse(Files.exists(pathDir.resolve("vbee/lib/" + name)));
        } finally {
            // VbeeActive copies from /tmp on this same machine, so the install leaves a copy there
            // that has to be removed.
            Files.deleteIfExists(Paths.get("/tmp", name));
        }
    }

    @Test
    void removeVoicesKeepsOtherJars() throws Exception {
        Path lib = pathDir.resolve("vbee/lib");
        // Only the voice- jars are expected to go; the assertion also needs vbee/lib to hold
        // nothing else.
        for (String name : new String[]{"voice-a.jar", "voice-b.jar", "engine.jar"}) {
            Files.write(lib.resolve(name), new byte[1]);
        }
        run("secret", "remove-voices");
        try (Stream<Path> left = Files.list(lib)) {
            assertEquals(Arrays.asList(lib.resolve("engine.jar")), Arrays.asList(left.toArray()));
        }
    }

    @Test
    void updateRunsTheScriptOnPathDir() throws Exception {
        String name = "update-" + System.nanoTime() + ".sh";
        Path script = Files.write(work.resolve(name), ECHO_SCRIPT);
        try {
            // The script echoes "updated" and its first argument, so the output shows that pathDir
            // was passed to it.
            assertTrue(run("secret", "update", script.toString(), name).contains("updated " + pathDir));
        } finally {
            Files.deleteIfExists(Paths.get("/tmp", name));
        }
    }

    @Test
    void refusalsPrintNotOk() throws Exception {
        assertTrue(run("wrong", "check").contains("Not ok"));
        assertTrue(run("secret", "install-voice", work + "/missing.jar", "missing.jar").contains("Not ok"));
        // The new home has no .ssh/known_hosts, so there is no record of the server's host key.
        System.setProperty("user.home", Files.createDirectories(work.resolve("stranger")).toString());
        try {
            assertTrue(run("secret", "check").contains("Not ok"));
        } finally {
            // Restored so that later tests find the known_hosts entry again.
            System.setProperty("user.home", work.toString());
        }
    }

    @Test
    void demoSudoRunsUpdateVbeeOnHomeTts() throws Exception {
        // The host comes from the demosudo.host property, and the script sits directly in
        // /tmp/update.vbee, because this machine is also the server.
        SshServer demoServer = SshServerStub.start(50141, "demo-user", "<password>");
        Path script = Files.write(Paths.get("/tmp/update.vbee"), ECHO_SCRIPT);
        System.setProperty("demosudo.host", "127.0.0.1");
        try {
            assertTrue(output(() -> DemoSudo.main(new String[0])).contains("updated /home/tts"));
        } finally {
            demoServer.stop();
            Files.delete(script);
        }
    }

}
