/*
 * Shows the list of all PROTO records in a RecyclerView and opens ProtocoloActivity for the record
 * the user taps. The first time the view is created, an AsyncTask reads the records through
 * DAOPROTO off the main thread and builds the adapter. It then posts the adapter assignment to a
 * Handler, because views may only be touched on the thread that owns them. atualizarLista reloads
 * the records on the calling thread and swaps in a new adapter. itemListPROTO, protoARR and
 * ltvwPROTO are shared by these paths.
 */
package br.com.evvotec.tracker_old.Controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.evvotec.tracker_old.Adapter.ItemListPROTO;
import br.com.evvotec.tracker_old.DAL.DAO.DAOPROTO;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;

import java.util.ArrayList;

public class ListagemProtocoloFragment extends Fragment implements ItemListPROTO.CallSelectedItem {
    private ItemListPROTO itemListPROTO;
    private RecyclerView ltvwPROTO;

    public RecyclerView getLtvwPROTO() {
        return ltvwPROTO;
    }

    public void setLtvwPROTO(RecyclerView ltvwPROTO) {
        this.ltvwPROTO = ltvwPROTO;
    }

    public ItemListPROTO getItemListPROTO() {
        return itemListPROTO;
    }

    public void setItemListPROTO(ItemListPROTO itemListPROTO) {
        this.itemListPROTO = itemListPROTO;
    }

    View view;
    ArrayList<PROTO> protoARR;
    ItemListPROTO.CallSelectedItem callSelectedItem;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment; the
     * background task uses it to run setAdapterList there.
     */
    private Handler handler = new Handler();
    private boolean isSet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.recycleview_container, container, false);

        // Kept in a field so the background task and atualizarLista can register this fragment as
        // the tap listener on each adapter they build.
        callSelectedItem = this;
        // The task is a single instance field and an AsyncTask can run once, so a view created
        // again for the same fragment takes the adapter already built.
        boolean firstView = asyncTaskLoad.getStatus() == AsyncTask.Status.PENDING;
        if (firstView)
            asyncTaskLoad.execute();

        ltvwPROTO = (RecyclerView) view.findViewById(R.id.rcvwContainer);
        ltvwPROTO.setItemAnimator(new DefaultItemAnimator());
        ltvwPROTO.setLayoutManager(new LinearLayoutManager(getContext()));
        // On a later view creation the RecyclerView is new, so the adapter built earlier is
        // attached to it here.
        if (!firstView && itemListPROTO != null)
            setAdapterList();

        return this.view;
    }

    /**
     * Does nothing before the first view exists. Otherwise it runs the database read on the
     * calling thread and replaces both the list and the adapter.
     */
    public void atualizarLista() {
        if (this.view == null) {
            return;
        }
        this.protoARR = new ArrayList<>();
        DAOPROTO daoPROTO = new DAOPROTO();
        daoPROTO.refresh(protoARR, "");
        daoPROTO.close();
        itemListPROTO = new ItemListPROTO(Tracker.getAppContext(), protoARR);
        itemListPROTO.setOnItemClick(callSelectedItem);
        setAdapterList();
    }

    @SuppressLint("StaticFieldLeak") private AsyncTask asyncTaskLoad = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Reuses a list that atualizarLista has already loaded.
                if (protoARR == null) {
                    protoARR = new ArrayList<>();
                    DAOPROTO daoPROTO = new DAOPROTO();
                    daoPROTO.refresh(protoARR, "");
                    daoPROTO.close();
                }

                // The adapter is created on the background thread but attached to the RecyclerView
                // only through the handler post below.
                itemListPROTO = new ItemListPROTO(Tracker.getAppContext(), protoARR);
                itemListPROTO.setOnItemClick(callSelectedItem);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setAdapterList();
                    }
                });
            } catch (Exception e) {
                // Any failure while loading is only logged; the list then stays without an adapter
                // until atualizarLista runs.
                Log.e("ListagemRequerenteFrag", "onCreateView", e);
            }
            return null;
        }
    };

    /**
     * ltvwPROTO and itemListPROTO must both be set before this is called.
     */
    private void setAdapterList() {
        ltvwPROTO.setAdapter(itemListPROTO);
        itemListPROTO.notifyDataSetChanged();
    }

    @Override
    public void callItemPressed(PROTO proto) {
        Intent intent = new Intent(getContext(), ProtocoloActivity.class);
        intent.putExtra("CD_PROTO", proto.getCD_PROTO());
        // Request code 1 sends the result back to this fragment's onActivityResult rather than to
        // the host activity's.
        startActivityForResult(intent, 1);
    }
}
