/*
 * Shows one protocol record chosen by the integer "CD_PROTO" intent extra. onCreate loads the
 * matching records through DAOPROTO into protoARR, builds three mini floating action buttons and
 * hosts a ProtocoloFragment in R.id.frame, passing it the first record and the buttons. Each
 * button opens AndamentoActivity for a result, passing a "TIPO" code and the protocol id. When a
 * child activity returns result code 1, the fragment is replaced by a new one built without
 * buttons, so its action menu stays hidden.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ProtocoloActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{

    private ArrayList<PROTO> protoARR;
    private ProtocoloFragment fragment;
    private ArrayList<FloatingActionButton> floatingActionButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_protocolo);

        // The id arrives as an int extra but is kept as a String, so the DAO query and every extra
        // sent to AndamentoActivity carry "CD_PROTO" as a String. getExtras() returns null for an
        // intent without extras, which makes this line throw, and getInt yields 0 when the key is
        // absent.
        final String lCD_PROTO = String.valueOf(getIntent().getExtras().getInt("CD_PROTO"));

        protoARR = new ArrayList<PROTO>();
        // The DAO is closed in finally so it is released even when refresh throws; the exception
        // still escapes onCreate.
        final DAOPROTO daoproto = new DAOPROTO();

        try
        {
            // Only protoARR.get(0) is used below, so an id with no matching record makes that call
            // throw IndexOutOfBoundsException.
            daoproto.refresh(protoARR, lCD_PROTO);
        } finally
        {
            daoproto.close();
        }

        floatingActionButtons = new ArrayList<FloatingActionButton>();
        FloatingActionButton fabtAndpr = new FloatingActionButton(getApplicationContext());

        fabtAndpr.setIcon(R.drawable.ic_truck);
        fabtAndpr.setTitle(getString(R.string.encam_transp));
        fabtAndpr.setSize(FloatingActionButton.SIZE_MINI);
        // Captured so the anonymous listeners can start the child activity from this activity; the
        // three buttons differ only in the TIPO code ("T", "D", "E") and share request code 0.
        final ProtocoloActivity act = this;
        fabtAndpr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(act, AndamentoActivity.class);
                intent.putExtra("TIPO", "T");
                intent.putExtra("CD_PROTO", lCD_PROTO);
                act.startActivityForResult(intent, 0);
            }
        });

        floatingActionButtons.add(fabtAndpr);

        FloatingActionButton fabtDevandpr = new FloatingActionButton(getApplicationContext());

        fabtDevandpr.setIcon(R.drawable.ic_devolver);
        fabtDevandpr.setTitle(getString(R.string.devolver));
        fabtDevandpr.setSize(FloatingActionButton.SIZE_MINI);
        fabtDevandpr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(act, AndamentoActivity.class);
                intent.putExtra("TIPO", "D");
                intent.putExtra("CD_PROTO", lCD_PROTO);
                act.startActivityForResult(intent, 0);

            }
        });

        floatingActionButtons.add(fabtDevandpr);

        FloatingActionButton fabtEntreg = new FloatingActionButton(getApplicationContext());

        fabtEntreg.setIcon(R.drawable.ic_entregar);
        fabtEntreg.setTitle(getString(R.string.entregar));
        fabtEntreg.setSize(FloatingActionButton.SIZE_MINI);
        fabtEntreg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(act, AndamentoActivity.class);
                intent.putExtra("TIPO", "E");
                intent.putExtra("CD_PROTO", lCD_PROTO);
                act.startActivityForResult(intent, 0);
            }
        });

        floatingActionButtons.add(fabtEntreg);

        // The setters must run before the commit, because the fragment reads the protocol and the
        // button list in its onCreateView.
        fragment = new ProtocoloFragment();
        fragment.setProtocolo(protoARR.get(0));
        fragment.setFloatingActionButtons(floatingActionButtons);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace drops whatever fragment already occupies R.id.frame before adding this one.
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal 1 equals Activity.RESULT_FIRST_USER; a plain RESULT_OK (-1) from the child
        // does not rebuild the fragment.
        if (resultCode == 1)
        {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment = new ProtocoloFragment();
            // Reuses the record loaded in onCreate rather than querying again; the new fragment
            // still rereads the last movement itself in its onCreateView.
            fragment.setProtocolo(protoARR.get(0));
            // A null list makes the new fragment skip its floating action menu entirely.
            fragment.setFloatingActionButtons(null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.frame, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                back();
                // app icon in action bar clicked; go home
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    /**
     * Both the action bar Up item and the hardware back key end here, so the activity simply
     * finishes without setting a result.
     */
    public void back()
    {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float v, int i1)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
