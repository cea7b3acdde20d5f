/*
 * Gives each installation a stable random UUID string, which is created in a FileStore on first
 * use and then cached in memory.
 */
package com.ralrobex.installation;

import com.ralrobex.core.FileStore;

import java.util.UUID;

import javax.inject.Inject;

public class InstallationId   {
    private String installationId = null;
    private final String installationKey = "app_installation";

    private  FileStore secureStorage;


    @Inject
    InstallationId(FileStore secureStorage) {
        this.secureStorage = secureStorage;
    }


    /**
     * Synchronized so that concurrent first calls cannot both generate and write an id; on a
     * storage error the cache stays null and a later call tries again.
     */
    public synchronized String getInstallationId() {
        if (installationId == null ) {
            // The file name is set before exists, write and read, which all act on the store's
            // current file name.
            secureStorage.setFileName(installationKey);
            try {
                // on first use a random id is generated and stored
                if (!secureStorage.exists()) {
                    String random = UUID.randomUUID().toString();
                    secureStorage.write(random.getBytes())
                            ;

                }
                // The id is read back even right after it is written, so the returned value always
                // comes from the stored file.
                installationId = new String(secureStorage.read());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }


        }
        return installationId;
    }
}
