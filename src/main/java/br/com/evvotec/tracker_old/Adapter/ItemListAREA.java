/*
 * Shows AREA records in a RecyclerView, each row carrying the operational unit's name as title and
 * the area name below it. A full list (itens, shared with the caller) and a displayed list
 * (filteredItens) are kept apart. Text search reads the full list and writes the matches into the
 * displayed one. Swipe support comes from notifyRemoveIten, which drops a record from both lists,
 * and undoSwipe, which redraws rows. Taps go to the CallSelectedItem set through setOnItemClick.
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

import br.com.evvotec.tracker_old.Model.AREA;
import br.com.evvotec.tracker_old.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ItemListAREA extends RecyclerView.Adapter<ItemListAREA.AREAViewHolder> implements Filterable {

    private CallSelectedItem callSelectedItem;
    private Context context;
    /**
     * Caller's list, held by reference and changed in place by addIten and notifyRemoveIten.
     */
    private ArrayList<AREA> itens;
    /**
     * Rows on screen; a separate copy so that filtering never shrinks the caller's list.
     */
    private ArrayList<AREA> filteredItens;

    public ItemListAREA(Context context, ArrayList<AREA> itens) {
        this.context = context;
        this.itens = itens;
        this.filteredItens = new ArrayList<>(itens);
    }

    public void addIten(AREA iten) {
        itens.add(iten);
        // Added to both lists so the row appears immediately and survives a later filter reset.
        filteredItens.add(iten);
        notifyDataSetChanged();
    }

    @Override
    public AREAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_recycle_view, parent, false);
        return new AREAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AREAViewHolder holder, int position) {
        try {
            final AREA iten = filteredItens.get(position);

            if(iten != null) {
                holder.txvwTitle.setText(iten.getUNDOP().getNM_UNDOP());
                holder.txvwLine1.setText(iten.getNM_AREA());
                holder.txvwLine2.setVisibility(View.GONE);
                holder.txvwLine3.setVisibility(View.GONE);

                // A tap calls callSelectedItem with no null check, so setOnItemClick must run
                // before the user can tap a row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callSelectedItem.callItemPressed(iten);
                    }
                });
            }
        }
        catch (Exception e) {
            // Any failure while binding, such as a missing unit, is only logged and the row keeps
            // its earlier content.
            Log.e("ItemListRequerente", "onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return filteredItens.size();
    }

    public void refresh(ArrayList<AREA> itens) {
        // Only the displayed rows change; the full list that getFilter copies stays the same.
        filteredItens.clear();
        filteredItens.addAll(itens);
        notifyDataSetChanged();
    }

    public AREA getItem(int position) {
        return filteredItens.get(position);
    }

    public void notifyRemoveIten(int position) {
        // Looked up in the displayed list, then removed from both by object, because its index in
        // itens may differ.
        AREA item = filteredItens.get(position);
        itens.remove(item);
        filteredItens.remove(item);
        // Lets the RecyclerView animate just this row instead of rebinding the whole list.
        notifyItemRemoved(position);
    }

    public void setOnItemClick(CallSelectedItem call) {
        callSelectedItem = call;
    }

    public void undoSwipe() {
        // A full rebind brings back a row that was swiped but not removed.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter copies itens at this moment, so records added afterwards are not searched by
        // it.
        return new AreaFilter(this, itens);
    }

    private static class AreaFilter extends Filter {

        private final ItemListAREA adapter;
        private final List<AREA> originalList;
        private final List<AREA> filteredList;

        private AreaFilter(ItemListAREA adapter, ArrayList<AREA> itens) {
            super();
            this.adapter = adapter;
            // Snapshot of the full list, read by every later search through this filter.
            this.originalList = new LinkedList<>(itens);
            this.filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty query shows every record from the snapshot again.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final AREA iten : originalList) {
                    // Case-insensitive substring match on the area name or the unit name; e.g. the
                    // query " norte " is trimmed to "norte" and matches an area named "Portaria
                    // Norte".
                    if (iten.getNM_AREA().toUpperCase().indexOf(filterPattern.toUpperCase()) >= 0 ||
                            iten.getUNDOP().getNM_UNDOP().toUpperCase().indexOf(filterPattern.toUpperCase()) >= 0 ) {
                        filteredList.add(iten);
                    }
                }
            }
            // filteredList is reused and cleared at the start of each run, so results.values
            // always holds only the latest matches.
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after the worker-thread search, so the displayed list is
            // replaced only here before every row is rebound.
            adapter.filteredItens.clear();
            adapter.filteredItens.addAll((ArrayList<AREA>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    public class AREAViewHolder extends RecyclerView.ViewHolder {

        TextView txvwTitle;
        TextView txvwLine1;
        TextView txvwLine2;
        TextView txvwLine3;

        public AREAViewHolder(View itemView) {
            super(itemView);
            txvwTitle = (TextView) itemView.findViewById(R.id.txvwTitle);
            txvwLine1 = (TextView) itemView.findViewById(R.id.txvwLine1);
            txvwLine2 = (TextView) itemView.findViewById(R.id.txvwLine2);
            txvwLine3 = (TextView) itemView.findViewById(R.id.txvwLine3);
        }
    }
    /**
     * Implemented by the owning screen to receive the tapped area.
     */
    public interface CallSelectedItem {
        public void callItemPressed(AREA iten);
    }
}
