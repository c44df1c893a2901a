/*
 * Stand-in for VbeeActive.jar, the program on the remote server that LanraNix runs
 * to control the speech service: arguments PATHDIR ACTION [FILENAME]. It keeps the
 * service state in PATHDIR/vbee.state and copies files from /tmp into PATHDIR;
 * it runs no speech service.
 */

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class VbeeActive {

    public static void main(String[] args) {
        Path pathDir = Paths.get(args[0]);
        Path state = pathDir.resolve("vbee.state");
        Path lib = pathDir.resolve("vbee/lib");
        try {
            switch (args[1]) {
                case "start":
                case "restart":
                case "stop":
                    Files.write(state, (args[1].equals("stop") ? "stopped" : "running").getBytes());
                    // then prints the state it set
                case "check":
                    System.out.println("service " + (Files.exists(state) ? new String(Files.readAllBytes(state)) : "stopped"));
                    break;
                case "install-voice":
                    copyFromTmp(args[2], Files.createDirectories(lib));
                    break;
                case "uninstall-voice":
                    Files.delete(lib.resolve(args[2]));
                    System.out.println("deleted " + lib.resolve(args[2]));
                    break;
                case "update-dictionary":
                case "update-software":
                    copyFromTmp(args[2], pathDir);
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + args[1]);
            }
        } catch (Exception ex) {
            System.err.println("error: " + ex);
            System.exit(1);
        }
    }

    private static void copyFromTmp(String fileName, Path dir) throws Exception {
        Path target = dir.resolve(fileName);
        Files.copy(Paths.get("/tmp", fileName), target, StandardCopyOption.REPLACE_EXISTING);
        System.out.println("copied /tmp/" + fileName + " to " + target);
    }

}
