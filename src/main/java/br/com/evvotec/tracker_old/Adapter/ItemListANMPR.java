/*
 * Shows ANMPR records in a RecyclerView, one row per record with its type name, a description cut
 * to 100 characters and the registration date. Two lists are kept: itens, the full list shared
 * with the caller, and filteredItens, the rows actually displayed, which refresh, removal and the
 * filter rewrite. A tap is forwarded to the CallSelectedItem registered through setOnItemClick.
 * The filter copies itens when getFilter is called and writes its result into filteredItens before
 * rebinding every row.
 */
package br.com.evvotec.tracker_old.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.evvotec.tracker_old.Model.ANMPR;
import br.com.evvotec.tracker_old.R;
import br.com.evvotec.tracker_old.Util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItemListANMPR extends RecyclerView.Adapter<ItemListANMPR.ANMPRViewHolder> implements Filterable {

    private CallSelectedItem callSelectedItem;
    private Context context;
    /**
     * Caller's list, kept by reference; addIten and notifyRemoveIten change it in place.
     */
    private ArrayList<ANMPR> itens;
    /**
     * Rows on screen; starts as a copy of itens so filtering and refresh never alter the caller's
     * list.
     */
    private ArrayList<ANMPR> filteredItens;

    public ItemListANMPR(Context context, ArrayList<ANMPR> itens) {
        this.context = context;
        this.itens = itens;
        this.filteredItens = new ArrayList<>(itens);
    }

    public void addIten(ANMPR iten) {
        itens.add(iten);
        // Appended to both lists so the new row shows now and stays after the filter is reset.
        filteredItens.add(iten);
        notifyDataSetChanged();
    }

    @Override
    public ANMPRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_recycle_view, parent, false);
        return new ANMPRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ANMPRViewHolder holder, int position) {
        try {
            final ANMPR iten = filteredItens.get(position);
            if(iten != null) {
                holder.txvwTitle.setText(iten.getTPANO().getNM_TPANO());

                // Descriptions over 100 characters are cut, e.g. 150 characters show the first 100
                // plus "...", while exactly 100 show whole.
                if(iten.getDS_ANMPR().length() > 100)
                holder.txvwLine1.setText(iten.getDS_ANMPR().substring(0, 100) + "...");
                else
                    holder.txvwLine1.setText(iten.getDS_ANMPR());

                String dataStr = Util.formatDate(iten.getDT_ANMPR_REG(), "dd/MM/yyyy HH:mm");
                holder.txvwLine2.setText(dataStr);
                holder.txvwLine3.setVisibility(View.GONE);

                // setOnItemClick must have been called before a tap, since the listener calls
                // callSelectedItem without a check and runs outside this try.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSelectedItem.callItemPressed(iten);
                    }
                });
            }
        }
        catch (Exception e) {
            // A record with missing parts is only logged, leaving the recycled row with whatever
            // the steps before the failure set.
            Log.e("ItemListRequerente", "onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return filteredItens.size();
    }

    /**
     * Replaces only the displayed rows; itens, and so the list a later getFilter copies, is left
     * as it was.
     */
    public void refresh(ArrayList<ANMPR> itens) {
        filteredItens.clear();
        filteredItens.addAll(itens);
        notifyDataSetChanged();
    }

    public ANMPR getItem(int position) {
        return filteredItens.get(position);
    }

    public void notifyRemoveIten(int position) {
        // Removed by object rather than index, because the same record can sit at different
        // positions in itens and filteredItens.
        ANMPR anmpr = filteredItens.get(position);
        itens.remove(anmpr);
        filteredItens.remove(anmpr);
        // Notifying only this position lets the RecyclerView animate the removal instead of
        // rebinding everything.
        notifyItemRemoved(position);
    }

    public void setOnItemClick(CallSelectedItem call) {
        callSelectedItem = call;
    }

    public void undoSwipe() {
        // Rebinding all rows redraws a row that was swiped aside but kept.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a filter over a snapshot of itens taken now; records added later are
        // not seen by that filter.
        return new AnomaliaFilter(this, itens);
    }

    private static class AnomaliaFilter extends Filter {

        private final ItemListANMPR adapter;
        private final List<ANMPR> originalList;
        private final List<ANMPR> filteredList;

        private AnomaliaFilter(ItemListANMPR adapter, ArrayList<ANMPR> itens) {
            super();
            this.adapter = adapter;
            this.originalList = new LinkedList<>(itens);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty constraint restores every record from the snapshot.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread after performFiltering ends on a worker thread, so the
            // displayed list is only replaced here.
            adapter.filteredItens.clear();
            adapter.filteredItens.addAll((ArrayList<ANMPR>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    public class ANMPRViewHolder extends RecyclerView.ViewHolder {

        TextView txvwTitle;
        TextView txvwLine1;
        TextView txvwLine2;
        TextView txvwLine3;

        public ANMPRViewHolder(View itemView) {
            super(itemView);
            txvwTitle = (TextView) itemView.findViewById(R.id.txvwTitle);
            txvwLine1 = (TextView) itemView.findViewById(R.id.txvwLine1);
            txvwLine2 = (TextView) itemView.findViewById(R.id.txvwLine2);
            txvwLine3 = (TextView) itemView.findViewById(R.id.txvwLine3);
        }
    }
    /**
     * Implemented by the screen that owns the list to receive the tapped record.
     */
    public interface CallSelectedItem {
        public void callItemPressed(ANMPR iten);
    }
}
