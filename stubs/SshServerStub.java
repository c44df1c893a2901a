/*
 * Stand-in for the remote Linux server that LanraNix manages: an SSH server on
 * Apache MINA SSHD that listens on 127.0.0.1, lets in one user with one password,
 * runs each exec request on this machine through /bin/sh -c and serves SFTP.
 * Arguments: PORT USER PASSWORD.
 */

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class SshServerStub {

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("SSH server stand-in on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }

    public static SshServer start(int port, String user, String password) throws Exception {
        Path ssh = Files.createDirectories(Paths.get(System.getProperty("user.home"), ".ssh"));
        // the host key is kept in a file so that it stays the same from one start to the next
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(ssh.resolve("stub_host_key"));
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(hostKey);
        server.setPasswordAuthenticator((name, pass, session) -> user.equals(name) && password.equals(pass));
        server.setCommandFactory((channel, command)
                -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.start();
        String line = "[127.0.0.1]:" + port + " "
                + PublicKeyEntry.toString(hostKey.loadKeys(null).iterator().next().getPublic());
        Path knownHosts = ssh.resolve("known_hosts");
        if (!Files.exists(knownHosts) || !Files.readAllLines(knownHosts).contains(line)) {
            Files.write(knownHosts, Collections.singletonList(line),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return server;
    }

}
