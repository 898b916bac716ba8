/*
 * Shows an AndamentoFragment and sets it up from the launching intent. It passes either one
 * protocol loaded from local storage by its code, or a list of protocol codes together with a user
 * code. The TIPO extra reaches the fragment in every case. Up and Back both finish the activity
 * without setting a result.
 */
package br.com.evvotec.tracker_old.Controller;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;

/**
 * The ViewPager callbacks are all empty, so page events change nothing here.
 */
public class AndamentoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_andamento);

        // The intent must carry an extras bundle, or these reads fail. String.valueOf turns a
        // missing TIPO or CD_PROTO into the text "null" rather than a null reference.
        String tipo = String.valueOf(this.getIntent().getExtras().getString("TIPO"));
        String cd_proto = String.valueOf(this.getIntent().getExtras().getString("CD_PROTO"));
        // getInt yields 0 when CD_USUPA is absent.
        int cd_usupa = this.getIntent().getExtras().getInt("CD_USUPA");
        ArrayList<String> protoArray = this.getIntent().getExtras().getStringArrayList("protoLoteArr");
        AndamentoFragment fragment = new AndamentoFragment();
        fragment.setTipo(tipo);
        DAOPROTO dao;
        // A protocol code takes precedence, and the lot list is used only when no code is present.
        // With neither, the fragment is shown with only its type set.
        if(!Util.verifyNull(cd_proto).equals("")) {
            ArrayList<PROTO> protoList = new ArrayList<PROTO>();
            dao = new DAOPROTO();
            // A failed refresh is only logged, leaving protoList empty; with no protocol to record
            // on, the form closes without a result.
            try {dao.refresh(protoList, cd_proto);} catch (Exception ex){Log.e("AndamentoActivity", "refresh", ex);}
            finally {dao.close();}
            if (protoList.isEmpty()) {
                finish();
                return;
            }
            fragment.setPROTO(protoList.get(0));
        }
        else if(protoArray != null && protoArray.size() > 0)
        {
            fragment.setProtoArr(protoArray);
            fragment.setCD_USUPA(cd_usupa);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
    }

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
    /**
     * Finishes without setResult, so a caller waiting for a result receives RESULT_CANCELED.
     */
    public void back()
    {
        this.finish();
    }
}
