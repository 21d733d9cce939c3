/*
 * Moves files in and out of zip archives. unzip writes every entry of an archive as a file under a
 * destination folder and stops with an IOException at the first entry whose resolved path would
 * leave that folder. zip packs the given files into one archive, naming each entry by the text
 * after the last '/' of its path.
 */
package rotten.oldtimebaseball;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {

    public static void unzip(File source, File destinationFolder) throws IOException {
        ZipEntry zipEntry;
        String ze_name;

        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(source))) {
            while ((zipEntry = zis.getNextEntry()) != null) {
                ze_name = zipEntry.getName();
                StringBuilder full_path_builder = new StringBuilder(destinationFolder.getPath());
                full_path_builder.append(File.separator);
                full_path_builder.append(ze_name);
                // refuse entries that would be written outside the destination folder
                String dest_root = destinationFolder.getCanonicalPath() + File.separator;
                // An entry such as "../x" resolves outside dest_root, so unzipping stops there and
                // later entries are not written.
                if (!new File(full_path_builder.toString()).getCanonicalPath().startsWith(dest_root)) {
                    throw new IOException("Entry is outside of the target dir: " + ze_name);
                }
                // false truncates any existing file of that name.
                try (FileOutputStream fmout = new FileOutputStream(full_path_builder.toString(), false)) {

                    // Copies one byte at a time; read returns -1 at the end of the current entry.
                    for (int c = zis.read(); c != -1; c = zis.read()) {
                        fmout.write(c);
                    }

                    zis.closeEntry();
                }
            }
        }
    }

    public static void zip(String[] fileNames, File temp) throws IOException {
        int BUFFER_SIZE = 6*1024;
        byte[] data = new byte[BUFFER_SIZE];

        try(ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(temp)))){
            for(String fn : fileNames){
                FileInputStream fileInputStream = new FileInputStream(fn);
                BufferedInputStream input = new BufferedInputStream(fileInputStream, BUFFER_SIZE);
                // For example, "/data/a/team.sav" becomes "team.sav"; two paths sharing a file
                // name make putNextEntry throw a ZipException.
                ZipEntry entry = new ZipEntry(fn.substring(fn.lastIndexOf("/") + 1));
                try {
                    output.putNextEntry(entry);
                    int count;
                    // Reads up to 6 KiB per pass and writes only the count actually read.
                    while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
                        output.write(data, 0, count);
                    }
                } finally {
                    input.close();
                }
            }
        }
    }
}
