/*
 * Drives a fixed chain of table downloads: fuel locator, ATF prices, airlines, countries,
 * airports, effective dates, documents, customers and employees, then customer airport prices when
 * a user is logged in. start launches the first step with this object as its listener. Each
 * completion callback then starts the next step on success, or on failure deletes that step's
 * table and ends the run through OnSyncListener.onCompleted. setOnSyncListener must be called
 * before start, because start and every callback use the listener directly.
 */
package alroro.bpcl.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.PowerManager;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.db.Database;
import alroro.bpcl.utils.HttpResult;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.Preferences;

public class Sync implements SyncFuelLocator.OnFuelLocatorSyncCompletedListener, SyncAtfPrices.OnAtfPricesSyncCompletedListener, SyncAirlinesList.OnAirLinesListSyncCompletedListener, SyncCountryList.OnCountryListSyncCompletedListener, SyncAirportList.OnAirportListSyncCompletedListener, SyncEffectiveDates.OnEffectiveDatesSyncCompletedListener, SyncDocumentList.OnDocumentListSyncCompletedListener, SyncCustomerList.OnCustomerListSyncCompletedListener, SyncEmployee.OnEmployeeSyncCompletedListener, SyncCustomerAirportPrice.OnCustomerAirportPriceSyncCompletedListener {

    public static ProgressDialog progress;
    public boolean isForcedDownload;
    public boolean isManualSync;
    /**
     * Every step is handed this same Database, so the counts checked in start and each step's own
     * table check read the same store.
     */
    Database db;
    private Context con;
    /**
     * 1 lets start skip the whole chain when every table already has rows; any other value always
     * runs the chain.
     */
    private final int type;
    private OnSyncListener listener;
    private int status;
    private Preferences preferences;
    private PowerManager.WakeLock wakelock;
    private boolean isCompleted;


    public Sync(Context con, int type) {
        this.con = con;
        this.type = type;
        this.isManualSync = false;
        db = new Database(con);


    }

    public void setOnSyncListener(OnSyncListener listener) {
        this.listener = listener;
    }

    /**
     * forceToDownload is passed down the chain, and when it is false each step whose table already
     * has rows reports 1 without a request. Example: type 2, not forced, with the airlines table
     * holding rows; SyncAirlinesList calls back 1 at once and the chain moves straight to
     * countries.
     */
    public void start(boolean forceToDownload) {
        isForcedDownload = forceToDownload;
        // onStarted fires before any check, so a type 1 run with full tables gets onStarted and
        // then onCompleted(1) at once.
        listener.onStarted();

        Logger.d("--->" + db.getAirlinesList().getCount() + "," + db.getAirportList().getCount() + "," + db.getCountryList().getCount() + "," + db.getFuelLocator().getCount() + "," + db.getLatestEffecitveDates().getCount()
                + "," + db.getAtfPrices().getCount() + "," + db.getDocumentList().getCount() + "," + db.getCustomer().getCount() + "," + db.getEmployee().getCount());

        if (type == 1) {
            // All nine tables must be non-empty to skip. A single empty one, say the document
            // list, starts the chain from the fuel locator step, where the unforced steps pass
            // quickly over the filled tables.
            if (db.getAtfPrices().getCount() != 0 && db.getAirlinesList().getCount() != 0 && db.getAirportList().getCount() != 0 && db.getCountryList().getCount() != 0 &&
                    db.getFuelLocator().getCount() != 0 && db.getLatestEffecitveDates().getCount() != 0 && db.getDocumentList().getCount() != 0 &&
                    db.getCustomer().getCount() != 0 && db.getEmployee().getCount() != 0) {
                listener.onCompleted(1);
            } else {
                new SyncFuelLocator(con, db, forceToDownload, this).makeHttp();
            }
        } else {
            new SyncFuelLocator(con, db, forceToDownload, this).makeHttp();
        }
    }


    /**
     * The int overload gets 1 on success, 2 when the insert failed or no rows came back, or the
     * raw HTTP status passed on from onFailure, so a 404, for example, also lands in the failure
     * branch.
     */
    @Override
    public synchronized void onFuelLocatorSyncCompleted(int status, boolean forceToDownload) {
        if (status == 1) {
            new SyncAtfPrices(con, db, forceToDownload, this).makeHttp();


        } else {
            // Only the failed step's table is cleared; tables filled by earlier steps in this run
            // keep their new rows.
            db.deleteFuelLocator();
            // This int failure path reports 2, while every other failure branch in the chain
            // reports 4.
            listener.onCompleted(2);
        }

    }

    @Override
    public synchronized void onFuelLocatorSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncAtfPrices(con, db, forceToDownload, this).makeHttp();


        } else {
            db.deleteFuelLocator();
            listener.onCompleted(4);
        }
    }


    /**
     * The forceToDownload value received here is passed on, so the run's forced flag carries
     * through every step.
     */
    @Override
    public synchronized void onAtfPricesSyncCompleted(int status, boolean forceToDownload) {
        if (status == 1) {
            new SyncAirlinesList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAtfPrices();
            listener.onCompleted(4);
        }

    }


    /**
     * SyncAtfPrices calls this overload only with ERROR, when building the request throws, so here
     * it ends the run with 4.
     */
    @Override
    public synchronized void onAtfPricesSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncAirlinesList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAtfPrices();
            listener.onCompleted(4);
        }
    }


    @Override
    public synchronized void onAirLinesListSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncCountryList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAirlinesList();
            listener.onCompleted(4);
        }

    }

    /**
     * As in the int overload, success moves on to the country list and anything else clears the
     * airlines table.
     */
    @Override
    public synchronized void onAirLinesListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncCountryList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAirlinesList();
            listener.onCompleted(4);
        }
    }

    @Override
    public synchronized void onCountryListSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncAirportList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteCountryList();
            listener.onCompleted(4);
        }

    }

    @Override
    public synchronized void onCountryListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncAirportList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteCountryList();
            listener.onCompleted(4);
        }
    }

    @Override
    public synchronized void onAirportListSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncEffectiveDates(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAirportList();
            listener.onCompleted(4);
        }


    }

    /**
     * SyncAirportList calls this overload only with ERROR, after a throw while sending the
     * request.
     */
    @Override
    public synchronized void onAirportListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncEffectiveDates(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteAirportList();
            listener.onCompleted(4);
        }
    }

    @Override
    public synchronized void onEffectiveDatesSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncDocumentList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteLatestEffecitveDates();
            listener.onCompleted(4);

        }


    }

    @Override
    public synchronized void onEffectiveDatesSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncDocumentList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteLatestEffecitveDates();
            listener.onCompleted(4);
        }
    }

    @Override
    public synchronized void onDocumentListSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncCustomerList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteDocumentList();
            listener.onCompleted(4);
        }


    }

    @Override
    public synchronized void onDocumentListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncCustomerList(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteDocumentList();
            listener.onCompleted(4);
        }
    }

    @Override
    public void onCustomerListSyncCompleted(int status, boolean forceToDownload) {

        if (status == 1) {
            new SyncEmployee(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteCustomer();
            listener.onCompleted(4);
        }

    }

    @Override
    public synchronized void onCustomerListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {

        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            new SyncEmployee(con, db, forceToDownload, this).makeHttp();
        } else {
            db.deleteCustomer();
            listener.onCompleted(4);
        }
    }

    /**
     * A successful employee step is the last step for a user who is not logged in. When logged in,
     * the run goes on to the customer airport price step.
     */
    @Override
    public void onEmployeeSyncCompleted(int status, boolean forceToDownload) {

        if (MyApplication.isLogin()) {
            if (status == 1) {
                // Unlike the earlier steps, this one is built without the forced flag, and its
                // listener is set after construction. Its result comes back through
                // onCustomerAirportPriceSyncCompleted.
                new SyncCustomerAirportPrice(con, db).setOnCustomerAirportPriceSyncCompletedListener(this);
            } else {
                db.deleteEmployee();
                listener.onCompleted(4);
            }
        } else {
            if (status == 1) {
                listener.onCompleted(1);
            } else {
                db.deleteEmployee();
                listener.onCompleted(4);
            }
        }
    }

    @Override
    public synchronized void onEmployeeSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (MyApplication.isLogin()) {
            if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
                new SyncCustomerAirportPrice(con, db).setOnCustomerAirportPriceSyncCompletedListener(this);
            } else {
                db.deleteEmployee();
                listener.onCompleted(4);
            }
        } else {
            if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
                listener.onCompleted(1);
            } else {
                db.deleteEmployee();
                listener.onCompleted(4);
            }

        }
    }

    /**
     * Reports 1 whatever status arrives, so the outcome of the customer airport price step never
     * turns the run into a failure.
     */
    @Override
    public void onCustomerAirportPriceSyncCompleted(int status) {
        listener.onCompleted(1);
    }

    /**
     * onCompleted receives 1 when the run succeeds or is skipped, and 2 or 4 when a step fails.
     */
    public interface OnSyncListener {
        void onStarted();

        void onCompleted(int status);
    }

}
