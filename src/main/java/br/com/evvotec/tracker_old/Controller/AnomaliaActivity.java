/*
 * Opens an AnomaliaFragment either blank for a protocol or filled with an existing anomaly record,
 * as chosen by the PK_ANMPR_MBILE extra. A positive key loads the record through DAOANMPR, and the
 * DAO is closed afterwards. Otherwise the protocol code goes to the fragment as an argument.
 * Leaving through Up or Back returns the same fixed result.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import br.com.evvotec.tracker_old.DAL.DAO.DAOANMPR;
import br.com.evvotec.tracker_old.R;

public class AnomaliaActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_anomalia);
        AnomaliaFragment fragment = new AnomaliaFragment();
        // getInt yields 0 when the extra is absent, which selects the new-anomaly branch.
        int pk_anmpr = this.getIntent().getExtras().getInt("PK_ANMPR_MBILE");
        DAOANMPR daoAnmpr = null;
        try {
            if(pk_anmpr <= 0) {
                Bundle argBundle = new Bundle();
                // A new anomaly only gets the protocol code as a fragment argument, while an
                // existing one is handed over whole through setAnomalia.
                argBundle.putInt("CD_PROTO", this.getIntent().getExtras().getInt("CD_PROTO"));
                fragment.setArguments(argBundle);
            }
            else {
                // Created only on this branch, which is why finally checks for null before closing
                // it.
                daoAnmpr = new DAOANMPR();
                fragment.setAnomalia(daoAnmpr.getANMPR(String.valueOf(pk_anmpr)));
            }
            // Any exception before commit, such as from the DAO lookup, is only logged, so the
            // transaction never runs and the frame stays empty.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
        catch (Exception ex){ Log.e("AnomaliaActivity", "onCreate", ex);}
        finally { if(daoAnmpr != null) daoAnmpr.close(); }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            this.back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.back();
    }

    public void back()
    {
        // Every exit through back() gives the caller code 1, the value of RESULT_FIRST_USER rather
        // than RESULT_OK, with UPD_LIST set to "N".
        Intent returnIntent = new Intent();
        returnIntent.putExtra("UPD_LIST", "N");
        setResult(1,returnIntent);
        this.finish();
    }


}
