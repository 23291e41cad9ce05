/*
 * Holds the shared AppExecutors singleton, captured once at construction, for pay repositories.
 */
package app.pay.repository;

import app.core.AppExecutors;

public class PayRepositoryHolder {
    public final AppExecutors application;

    public PayRepositoryHolder() {
        this.application = AppExecutors.INSTANCE;
    }
}
