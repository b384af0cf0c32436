/*
 * Fetches one category list for a type and hands it to a listener. On a response with Status 200
 * the returned data is appended to the categories field, its first entry is marked selected, and
 * the listener receives that same list object. Any other status leaves the list untouched and
 * calls no listener.
 */
package app.share;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.bean.CategoryBean;
import com.melrovex.calculator.stall.network.Response;

import app.net.api.BaseObserver;
import app.request.RequestHelper;

import java.util.ArrayList;

public final class CategoryLoader {
   /**
    * Never cleared, so a second successful load on the same instance appends to the entries from
    * the first.
    */
   public final ArrayList<CategoryBean.DataBean> categories = new ArrayList<>();

   public final void loadCategories(final BaseActivity activity, int type, final CategoryListener listener) {
      RequestHelper.INSTANCE.request(App.Companion.getXtmService().getCategoryList(type, 0, 20), new BaseObserver<CategoryBean>(activity, false, true) {
         @Override
         public void onCompleted() {
            super.onCompleted();
            Logger.logInfo("hhh---,onCompleted   " + categories.size());
         }

         @Override
         public void onNext(Response<CategoryBean> t) {
            super.onNext(t);
            if (t.Status == 200) {
               CategoryBean result = t.Result;
               categories.addAll(result.getData());
               if (categories.size() > 0) {
                  CategoryBean.DataBean first = categories.get(0);
                  first.setSelected(true);
               }

               Logger.logInfo("hhh---,SUCCESS   " + categories.size());
               listener.onCategoriesLoaded(categories);
            }

         }
      });
   }

   public interface CategoryListener {
      void onCategoriesLoaded(ArrayList<CategoryBean.DataBean> categories);
   }
}
