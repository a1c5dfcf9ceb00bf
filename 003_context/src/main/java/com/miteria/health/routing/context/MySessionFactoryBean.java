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
        // Entries are not trimmed, so "a, b" passes " b" with its space; null throws before
        // anything is stored.
        String packagesStrs[] = packagesToScanStr.split("\\,");
        this.packagesToScanStr = packagesToScanStr;
        setPackagesToScan(packagesStrs);
    }
}
