/*
 * Wraps one JSch session that logs in with a password and checks the host key against the user's
 * known_hosts file. Each public call connects the session, opens the channels it needs, and
 * disconnects before returning. Commands run under `sudo -S`, with the login password written to
 * their stdin. Their stdout comes back as text, and "Not ok" is returned on any SSH or I/O
 * failure. An upload goes to /tmp over SFTP, and the given command runs only after the upload
 * succeeds.
 */
package lanranix;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectSSH {

    private int port;
    private String host;
    private String username;
    private String password;
    private JSch jsch;
    private Session session;

    public ConnectSSH(String host, String username, String password, int port) {
        this.password = password;
        this.username = username;
        this.host = host;
        this.port = port;
        initServer();
    }

    /**
     * The port string falls back to 22 when it cannot be parsed, so "abc" or null gives port 22.
     */
    public ConnectSSH(String host, String username, String password, String port) {
        this.password = password;
        this.username = username;
        this.host = host;
        try {
            this.port = Integer.parseInt(port);
        } catch (Exception ex) {
            this.port = 22;
        }
        initServer();
    }

    /**
     * A failure to load known_hosts or to create the session is only logged, so the constructor
     * still returns normally.
     */
    private void initServer() {
        jsch = new JSch();
        try {
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            session = jsch.getSession(username, host, port);
            session.setPassword(password);
            // With "yes", JSch refuses to connect to a host whose key is not already in
            // known_hosts.
            session.setConfig("StrictHostKeyChecking", "yes");
        } catch (JSchException ex) {
            Logger.getLogger(ConnectSSH.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Connects, runs the command, and disconnects within one call; LanraNix builds a fresh
     * instance before each further command it sends.
     */
    public String remoteServer(String command) {
        String output = "Not ok";
        try {
            session.connect();
            output = remoteServer(command, session.openChannel("exec"));
            session.disconnect();
        } catch (JSchException ex) {
            session.disconnect();
            output = "Not ok";
        }
        return output;
    }

    /**
     * When the SFTP step returns false, the command is not run and "Not ok" is returned; both
     * channels share the one session connected here.
     */
    public String uploadFile(String pathFile, String fileName, String command) {
        String output = "Not ok";
        try {
            session.connect();
            boolean resultUploadFile = uploadFile(session.openChannel("sftp"), pathFile, fileName);
            if (resultUploadFile) {
                System.out.println("upload complete");
                output = remoteServer(command, session.openChannel("exec"));
            }
            session.disconnect();
        } catch (JSchException ex) {
            session.disconnect();
            output = "Not ok";
        }
        return output;
    }

    /**
     * The `-p ''` sets an empty prompt so sudo's prompt text does not mix into the returned
     * output; for example, "ls /tmp" becomes "sudo -S -p '' ls /tmp".
     */
    private String remoteServer(String command, Channel channel) {
        String output = "Not ok";
        ChannelExec exec = (ChannelExec) channel;
        // sudo -S reads the password from stdin, written below
        command = "sudo -S -p '' " + command;
        exec.setCommand(command);
        // Stderr is sent to the console and is not part of the returned string.
        exec.setErrStream(System.err);


        try {
            OutputStream out = exec.getOutputStream();
            exec.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            // The password is written once, after the channel connects, and encoded with the
            // platform default charset.
            out.write((password + "\n").getBytes());
            out.flush();
            StringBuilder sb = new StringBuilder();
            // Reads until the remote command closes stdout and appends "\n" to each line, so
            // output that ends without a newline gains one.
            while ((output = reader.readLine()) != null) {
                sb.append(output).append("\n");
            }
            output = sb.toString();
            exec.disconnect();
        } catch (JSchException | IOException ex) {
            output = "Not ok";
        }
        return output;
    }

    /**
     * Changes to /tmp and stores the local file as /tmp/<fileName>; any JSch or SFTP error yields
     * false.
     */
    private boolean uploadFile(Channel channel, String pathFile, String fileName) {
        try {
            channel.connect();
            ChannelSftp channelSftp = (ChannelSftp) channel;
            channelSftp.cd("/tmp");
            channelSftp.put(pathFile, "/tmp/" + fileName);
            channelSftp.disconnect();
            channel.disconnect();
            return true;
        } catch (JSchException | SftpException ex) {
            return false;
        }
    }

}
