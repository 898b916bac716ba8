/*
 * Hosts the batch fragment in the frame of the shared protocol layout. The activity closes when a
 * screen it started returns result code 1, or when the up arrow is tapped.
 */
package br.com.evvotec.tracker_old.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.evvotec.tracker_old.R;

/**
 * Batch screen: hosts ProtocoloLoteFragment, and finishes once AndamentoActivity has saved the
 * batch (result 1).
 */
public class ProtocoloLoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_protocolo);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // replace leaves a single fragment in the frame, also when recreation runs onCreate again.
        transaction.replace(R.id.frame, new ProtocoloLoteFragment());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, such as a cancelled form, keeps the batch screen open for another try.
        if (resultCode == 1)
            this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes, without setting a result.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
