/*
 * Runs one demo command on a host taken from the demosudo.host system property, or a fixed
 * fallback, and prints its output.
 */
package lanranix;

public class DemoSudo {

    public static void main(String[] args) {
        ConnectSSH ssh = new ConnectSSH(System.getProperty("demosudo.host", "203.0.113.10"), "demo-user", "<password>", 50141);
        String result = ssh.remoteServer("sudo chmod +x /tmp/update.vbee&&sudo /tmp/update.vbee /home/tts");
        System.out.println(result);
    }

}
