package com.miteria.health.routing.context;

import org.springframework.orm.hibernate4.LocalSessionFactoryBean;

/**
 * Session factory bean that takes the packages to scan as a single
 * comma-separated string.
 */
public class MySessionFactoryBean extends LocalSessionFactoryBean {

    private String packagesToScanStr;

    public String getPackagesToScanStr() {
        return packagesToScanStr;
    }

    public void setPackagesToScanStr(String packagesToScanStr) {
        // Spaces around the commas are dropped; null throws before anything is stored.
        String packagesStrs[] = packagesToScanStr.split("\\s*,\\s*");
        this.packagesToScanStr = packagesToScanStr;
        setPackagesToScan(packagesStrs);
    }
}
