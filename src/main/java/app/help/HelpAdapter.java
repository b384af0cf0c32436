/*
 * Shows help articles as rows whose title is always visible and whose HTML content expands under
 * it on tap. Each bind fills the title, renders the content, and puts the row back in the
 * collapsed state with a down arrow, so a recycled view never keeps another article's expansion.
 * The click listener then reads the content's current visibility to choose between expanding and
 * collapsing, which keeps the choice per row even though the expanded flag is one field shared by
 * the whole adapter.
 */
package app.help;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ProblemBean;

import java.util.List;

/**
 * 帮助中心的Adapter
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {
    //文章列表集合
    public List<ProblemBean.ListBean> items;
    //文章内容展开
    public boolean expanded = true;
    //文章Adapter获取上下文
    public Context context;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows and the items.get calls
        // in onBindViewHolder are not reached.
        return items != null ? items.size() : 0;
    }

    /**
     * 构造参数
     */
    public HelpAdapter(List<ProblemBean.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }


    public class HelpViewHolder extends RecyclerView.ViewHolder {
        //分割线
        public View divider;

        //文章标题
        public TextView titleView;
        //文章箭头
        public ImageView arrowView;

        //文章展开内容
        public TextView contentView;
        /**
         * Whole-row container that carries the toggle listener, so a tap anywhere on the row
         * toggles the content.
         */
        public RelativeLayout itemLayout;

        public HelpViewHolder(View view) {
            super(view);

            divider = view.findViewById(R.id.view_v);
            titleView = view.findViewById(R.id.tv_title);
            arrowView = view.findViewById(R.id.iv_check);
            contentView = view.findViewById(R.id.item_web);

            itemLayout = view.findViewById(R.id.rl_item);

        }


    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets matching layout params, but not attached,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_center_item, parent, false);

        HelpViewHolder holder = new HelpViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HelpViewHolder holder, final int position) {

        holder.titleView.setText(items.get(position).getTitle());
        String html = items.get(position).getContent();
        // 包装后的内容未被使用，显示的是原始内容
        String wrapped = wrapHtml(html);

        // Html.fromHtml turns the article's markup into styled text, so tags are interpreted
        // instead of shown literally.
        holder.contentView.setText(Html.fromHtml(html));
        // A reused holder starts collapsed, as a new row does.
        holder.contentView.setVisibility(View.GONE);
        // Puts the arrow back to the down icon to match the collapsed content.
        holder.arrowView.setImageDrawable(context.getDrawable(R.mipmap.icon_down));
        // A new listener replaces the one from this view's previous bind; it captures the holder
        // rather than the position, so it acts on whatever views this holder currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true means the next tap expands the content, and false means it collapses; each
                // row goes by its own content's state.
                expanded = holder.contentView.getVisibility() != View.VISIBLE;
                if (expanded) {
                    //展开
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.arrowView.setImageDrawable(context.getDrawable(R.mipmap.icon_up));

                    // The stored value is overwritten at the start of every tap, so it carries
                    // nothing from one tap to the next.
                    expanded = false;
                } else {
                    //收缩
                    holder.contentView.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.arrowView.setImageDrawable(context.getDrawable(R.mipmap.icon_down));
                    expanded = true;
                }
            }

        });
    }

    /**
     * Wraps an HTML fragment in a full page with a device-width viewport and a style that scales
     * images down to the available width while keeping their aspect ratio.
     */
    public final String wrapHtml(String html) {
        StringBuilder web = new StringBuilder();
        web.append("<html>");
        web.append("<head>");
        web.append(
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ");
        web.append("<style>img{max-width: 100%; width:auto; height:auto;}</style>");
        web.append("</head>");
        web.append("<body>");
        web.append(html);
        web.append("</body>");
        web.append("</html>");

        return web.toString();
    }

}
