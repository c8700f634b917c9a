/*
 * Binds a list of IptvCategory objects to RecyclerView rows showing each name and its channel
 * count. The row whose position equals the fragment's selectedCategoryIndex gets a visible
 * indicator and the selected text color, and the others get the default. Each bind installs click,
 * focus and key listeners that carry the fragment and the bound position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrolio.firestick.R;
import com.zalrolio.firestick.data.model.IptvCategory;
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment;

import java.util.List;

public final class IptvCategoryAdapter extends RecyclerView.Adapter {
    public final PremiumTvFragment fragment;
    public final List categoryList;
    public final SelectionCallback listener;

    public IptvCategoryAdapter(PremiumTvFragment fragment, List categoryList, PremiumTvSelectionCallback listener) {
        super();
        this.fragment = fragment;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.categoryList.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        IptvCategory iptvCategory = (IptvCategory) this.categoryList.get(i);
        String name = iptvCategory.getName();
        TextView textView = viewHolder.nameView;
        textView.setText(name);
        viewHolder.countView.setText(String.valueOf(iptvCategory.getChannels().size()));
        // Selection is read from the fragment at bind time, so a row's look changes only when it
        // is rebound.
        boolean selected = i == fragment.selectedCategoryIndex;
        viewHolder.selectedIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
        textView.setTextColor(selected ? ThemeColors.getSelectedTextColor(holder.itemView.getContext()) : ThemeColors.getDefaultTextColor(holder.itemView.getContext()));
        // Listeners capture the position passed to this bind, so they stay tied to it until the
        // row is bound again.
        holder.itemView.setOnClickListener(new CategoryClickListener(fragment, i, this));
        holder.itemView.setOnFocusChangeListener(new CategoryFocusListener(fragment, i, this, 0));
        holder.itemView.setOnKeyListener(new FragmentKeyListener(0, fragment));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_iptv_category, viewGroup, false);
        return new CategoryViewHolder(viewInflate);
    }
}
