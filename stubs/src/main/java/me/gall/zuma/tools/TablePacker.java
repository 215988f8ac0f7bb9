package me.gall.zuma.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import me.gall.zuma.utils.QuickLZ;
import me.gall.zuma.utils.security.MD5Encryption;

/**
 * Build tool of this project (not part of the game): packs the readable data tables
 * (stubs/src/main/tables/*.json, one JSON array of rows each) into the files
 * me.gall.zuma.database.po.DataLoader reads: MD5 signature + QuickLZ(version[12 digits] + JSON).
 * Usage: TablePacker [sourceDir [outDir [version]]], run from the checkout root.
 */
public class TablePacker {

    public static void main(String[] args) throws Exception {
        File sourceDir = new File(args.length > 0 ? args[0] : "stubs/src/main/tables");
        File outDir = new File(args.length > 1 ? args[1] : "assets/database");
        String version = String.format("%012d", Long.parseLong(args.length > 2 ? args[2] : "1"));
        outDir.mkdirs();
        for (File table : sourceDir.listFiles()) {
            if (!table.getName().endsWith(".json")) {
                continue;
            }
            byte[] json = Files.readAllBytes(table.toPath());
            byte[] payload = new byte[12 + json.length];
            System.arraycopy(version.getBytes("US-ASCII"), 0, payload, 0, 12);
            System.arraycopy(json, 0, payload, 12, json.length);
            try (FileOutputStream out = new FileOutputStream(new File(outDir, table.getName()))) {
                out.write(new MD5Encryption().sign(payload));
                out.write(QuickLZ.compress(payload, 1));
            }
        }
    }
}
