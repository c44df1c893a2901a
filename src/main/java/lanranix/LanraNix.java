/*
 * Command-line entry that reads host, port, user, password, a remote directory and an action from
 * fixed argument positions, then builds a matching remote command. Most actions run a jar inside
 * that directory with the directory and action as arguments; some first upload a local file to
 * /tmp. The result of each remote call is printed.
 */
package lanranix;

public class LanraNix {

    public static void main(String[] args) {
        // At least six arguments are required, and upload actions also read args[6] (local source)
        // and args[7] (file name).
        String host = args[0];
        String port = args[1];
        String username = args[2];
        String password = args[3];
        String pathDir = args[4];
        String action = args[5];
        ConnectSSH ssh = new ConnectSSH(host, username, password, port);
        String result = "disconect";
        String command;
        switch (action) {
            case "check":
            case "start":
            case "stop":
            case "restart":
                command = "java -jar " + pathDir + "/VbeeActive.jar " + pathDir + " " + action;
                System.out.println(command);
                result = ssh.remoteServer(command);
                System.out.println(result);
                break;
            // The file is uploaded to /tmp first, and the jar receives only its bare name.
            case "update-dictionary":
            case "update-software":
            case "install-voice":
                String fileSource = args[6];
                String fileName = args[7];
                command = "java -jar " + pathDir + "/VbeeActive.jar " + pathDir + " " + action + " " + fileName;
                System.out.println(command);
                result = ssh.uploadFile(fileSource, fileName, command);
                System.out.println(result);
                break;
            // No upload happens here; only the name in args[7] is passed to the jar.
            case "uninstall-voice":
                fileSource = args[6];
                fileName = args[7];
                command = "java -jar " + pathDir + "/VbeeActive.jar " + pathDir + " " + action + " " + fileName;
                result = ssh.remoteServer(command);
                System.out.println(result);
                break;
            // The find output lists one jar path per line; the loop joins those lines into a
            // single rm and then searches again. It stops on failure, on an empty listing, or when
            // the new listing equals the one just removed, meaning rm deleted nothing.
            case "remove-voices":
                command = "find " + pathDir + "/vbee/lib/ -name \"voice-*.jar\"";
                result = ssh.remoteServer(command);
                String removed = null;
                // stop once find reports no more voice jars, or rm removed none of them
                while (result != null && !result.equals("Not ok") && !result.trim().isEmpty() && !result.equals(removed)) {
                    removed = result;
                    ssh = new ConnectSSH(host, username, password, port);
                    command = "rm " + result.trim().replace("\n", " ");
                    ssh.remoteServer(command);
                    ssh = new ConnectSSH(host, username, password, port);
                    command = "find " + pathDir + "/vbee/lib/ -name \"voice-*.jar\"";
                    result = ssh.remoteServer(command);
                }
                break;
            case "update":
                fileSource = args[6];
                fileName = args[7];
                // After the upload, the file is made executable and run with the directory as its
                // argument.
                command = "sudo chmod +x /tmp/" + fileName + "&&sudo /tmp/" + fileName + " " + pathDir;
                result = ssh.uploadFile(fileSource, fileName, command);
                System.out.println(result);
                break;
        }

    }

}
