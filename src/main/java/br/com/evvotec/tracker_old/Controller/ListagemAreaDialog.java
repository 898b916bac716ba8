/*
 * Shows a searchable list of AREA items from a list the caller provides, and stores the item the
 * user picks. The search box filters the adapter as the user types. If an area name was kept in
 * LocalResources, the search opens already holding that name, so the list starts filtered to it.
 * Picking an item closes the dialog, records its area code, UNDOP code and name in LocalResources,
 * and hands the AREA to MainActivity.verifyProto. setAreaArr and setMain must be called before the
 * dialog is shown.
 */
package br.com.evvotec.tracker_old.Controller;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import br.com.evvotec.tracker_old.Adapter.ItemListAREA;
import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.Model.PROTO;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Tracker;
import br.com.evvotec.tracker_old.Util.Constantes;
import br.com.evvotec.tracker_old.Util.DialogBuilder;
import br.com.evvotec.tracker_old.Util.LocalResources;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;

public class ListagemAreaDialog extends DialogFragment implements ItemListAREA.CallSelectedItem {

    private ItemListAREA itemListAREA;
    private MainActivity main;
    private PROTO proto;
    public void setProto(PROTO proto) {
        this.proto = proto;
    }

    private ArrayList<AREA> areaARR;
    public void setAreaArr(ArrayList<AREA> areaArr) {
        this.areaARR = areaArr;
    }

    public void setMain(MainActivity main) {
        this.main = main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_listagem, container, false);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        // The adapter is built over the list given to setAreaArr, not a copy made here.
        itemListAREA = new ItemListAREA(Tracker.getAppContext(), areaARR);
        itemListAREA.setOnItemClick(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcvwContainer);
        recyclerView.setAdapter(itemListAREA);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());

        recyclerView.setLayoutManager(layoutManager);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_default);
        // Menu items are reached by the index constants, so their values must follow the item
        // order in menu_default.
        toolbar.getMenu().getItem(Constantes.ACTION_BACK).setVisible(false);
        toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).setVisible(true);

        SearchView searchView = (SearchView) toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).getActionView();
        searchView.setQueryHint(getString(R.string.buscar));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on each change to the text, including text set from code.
                itemListAREA.getFilter().filter(newText);
                return false;
            }
        });

        toolbar.setTitle(getString(R.string.area));
        String areaQRCode = Util.verifyNull(LocalResources.get("NM_AREA_QR_CODE"));

        // With a stored area name, the search view is expanded and filled with it. Passing false
        // to setQuery means the query is not submitted, but onQueryTextChange still filters the
        // list.
        if (!areaQRCode.equals("")) {
            searchView.onActionViewExpanded();
            searchView.setQuery(areaQRCode, false);
            toolbar.getMenu().getItem(Constantes.ACTION_SEARCH).expandActionView();
        }

        // A back key release shows a warning asking the user to pick an area. Returning false
        // leaves the key unconsumed, so the dialog's normal back handling still runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DialogBuilder.showAlertDialog(getActivity(), getString(R.string.atencao), getString(R.string.msg_selecionar_area));
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void callItemPressed(AREA area) {
        // The dialog is closed before the values are stored and verifyProto is called.
        getDialog().dismiss();

        // These three keys record the chosen area. NM_AREA_QR_CODE is the value read in
        // onCreateView to prefill the search next time.
        LocalResources.set("CD_AREA_QR_CODE", String.valueOf(area.getCD_AREA()));
        LocalResources.set("CD_UNDOP_QR_CODE", String.valueOf(area.getUNDOP().getCD_UNDOP()));
        LocalResources.set("NM_AREA_QR_CODE", area.getNM_AREA());

        main.verifyProto(area);
    }

    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        }
    };
}
