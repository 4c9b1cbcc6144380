/*
 * Runs the checker's Amazon credentials fetch on a separate thread, so the caller does not block
 * on it.
 */
package com.mellezo.data;

class CredentialsFetchThread extends Thread {
    final EnvironmentChecker checker;

    CredentialsFetchThread(EnvironmentChecker processor) {
        this.checker = processor;
    }

    @Override
    public void run() {
        checker.fetchAmazonCredentials();
    }
}
