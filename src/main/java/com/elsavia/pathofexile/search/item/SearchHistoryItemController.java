/*
 * Builds and binds one row of the search-history list. inflate looks up the title text and the
 * delete icon, bind sets the keyword text and attaches per-row click listeners, and unbind clears
 * them. Tapping the row passes the keyword to the OnHistoryClickListener, while tapping the delete
 * icon removes the keyword from SearchHistory and replaces the adapter's list with the reloaded
 * history. The views are held in fields filled by inflate, so bind must follow inflate on the same
 * controller.
 */
package com.elsavia.pathofexile.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.pathofexile.R;
import com.elsavia.pathofexile.SearchHistory;
import com.elsavia.pathofexile.abs.ListItemController;
import com.elsavia.pathofexile.search.adapter.SearchHistoryAdapter;

public class SearchHistoryItemController implements ListItemController {
    private TextView titleView;
    private ImageView deleteButton;
    private OnHistoryClickListener listener;
    private SearchHistoryAdapter historyAdapter;

    public SearchHistoryItemController(OnHistoryClickListener listener, SearchHistoryAdapter adapter) {
        this.historyAdapter = adapter;
        this.listener = listener;
    }

    @Override
    public View inflate(Context context) {
        // Inflated with a null parent, so the view is not attached to any container here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history_layout, null);
        titleView = (TextView) view.findViewById(R.id.his_key);
        deleteButton = (ImageView) view.findViewById(R.id.del_btn);
        return view;
    }

    @Override
    public void bind(Context context, Object item, View view) {
        bindItem(context, (String) item, view);
    }

    public void bindItem(Context context, String item, final View view) {
        titleView.setText(item);
        // New listeners carry the keyword of this binding, so a recycled row never acts on a
        // previous keyword.
        view.setOnClickListener(new KeyClickListener(item));
        deleteButton.setOnClickListener(new DeleteClickListener(item));
    }

    @Override
    public void unbind(Context context, View view) {
        deleteButton.setOnClickListener(null);
        view.setOnClickListener(null);
    }

   private class KeyClickListener implements View.OnClickListener{
       private String keyword;

       public KeyClickListener(String keyword){
         this.keyword = keyword;
       }
        @Override
        public void onClick(View v) {
            // With a null listener, tapping a row does nothing.
            if(listener != null){
               listener.onHistoryClick(keyword);
            }
        }
    }

    public interface OnHistoryClickListener{
        public void onHistoryClick(String name);
    }

    private class DeleteClickListener implements View.OnClickListener{
        private String keyword;

        private DeleteClickListener(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
           SearchHistory.removeSearchKey(keyword);
           // The whole history is reloaded after the removal rather than one item being dropped
           // from the current list.
           historyAdapter.setList(SearchHistory.getSearchHistory());
        }
    }
}
