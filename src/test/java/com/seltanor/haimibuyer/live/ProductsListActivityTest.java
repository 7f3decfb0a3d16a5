/*
 * Robolectric tests for the product list of cast 21, reached from the launcher by tapping its row
 * on the live tab. setUp waits until the "All" page holds that cast's 4 products. Pages are found
 * by their tag in the window's view tree, and each PullToRefreshListView is unwrapped to its
 * ListView and then to the adapter without headers. Tests click buttons on rows built by the
 * adapter, or open the started screens (SKU web page, picture viewer). They then wait for the
 * lists to reload, or read the product record back from the stub server.
 */
package com.seltanor.haimibuyer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.view.ProductItemVeiw;
import com.seltanor.haimibuyer.live.view.RoundImageWithCloserView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The products of the cast that is casting now (cast 21, products 1 to 4), one tab per status.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsListActivityTest {

    /**
     * Built fresh in setUp for every test, so changes to products made in one test do not carry
     * over.
     */
    private ProductsListActivity activity;

    @Before
    public void setUp() {
        activity = LiveTestSupport.castProducts("21");
        LiveTestSupport.waitFor(() -> products("All") != null && products("All").getCount() == 4);
    }

    /** Answers still on their way land before the next test (Volley holds back a repeated request). */
    @After
    public void letAnswersLand() {
        StubServer.idle(300);
    }

    private ListView list(String tab) {
        // A page is looked up by the tag that names its tab; it is null until that page is in the
        // window.
        View page = activity.getWindow().getDecorView().findViewWithTag(tab);
        // The null case lets waitFor conditions check for a page that does not exist yet.
        return page == null ? null : ((PullToRefreshListView) page).getRefreshableView();
    }

    private ListAdapter products(String tab) {
        ListView list = list(tab);
        return list == null ? null : LiveTestSupport.items(list);
    }

    /** Product 1 as the "All" tab holds it now. */
    private GoodsListItem shownTote() {
        // The item is looked up again on each call, because a reload replaces the adapter's items
        // and an earlier object would show stale fields.
        ListAdapter all = products("All");
        for (int i = 0; i < all.getCount(); i++) {
            if ("1".equals(((GoodsListItem) all.getItem(i)).getProductID())) {
                return (GoodsListItem) all.getItem(i);
            }
        }
        throw new AssertionError("no product 1");
    }

    /** The row of product 1 (leather tote, on the shelf, three pictures) in the "All" tab. */
    private ProductItemVeiw toteRow() {
        ListAdapter all = products("All");
        for (int i = 0; i < all.getCount(); i++) {
            // Matches by identity against the item just found, so the row is built for the current
            // object at that position.
            if (all.getItem(i) == shownTote()) {
                // Builds a detached row for that position; its buttons act on product 1.
                return (ProductItemVeiw) all.getView(i, null, list("All"));
            }
        }
        throw new AssertionError("no product 1");
    }

    @Test
    public void countsDownAndListsEachStatusInItsTab() {
        final TextView countdown = (TextView) activity.findViewById(R.id.secondTitleText);
        // The countdown text is set after the screen starts, so the test waits for its prefix
        // instead of checking it at once.
        LiveTestSupport.waitFor(() -> countdown.getText().toString().startsWith(activity.getString(R.string.product_list_live_left_time)));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The pager opens on page index 3, not on the first page.
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(1);
        // Each page loads when it is shown: 2 of cast 21's products are on the shelf.
        LiveTestSupport.waitFor(() -> products("On shelf") != null && products("On shelf").getCount() == 2);
        pager.setCurrentItem(2);
        LiveTestSupport.waitFor(() -> products("Sold out") != null && products("Sold out").getCount() == 1);
        // Exactly one product is sold out, and it is product 3.
        assertEquals("3", ((GoodsListItem) products("Sold out").getItem(0)).getProductID());
    }

    @Test
    public void takesAProductOffTheShelf() throws Exception {
        // Product 1 is on the shelf, so this button takes it off.
        toteRow().findViewById(R.id.onOffshelfBtn).performClick();
        // The lists load again and show the new status.
        LiveTestSupport.waitFor(() -> "OFF".equals(shownTote().getStatus()));
        // Both the list (after its reload) and the server record now say "OFF".
        assertEquals("OFF", stored("1").getString("Status"));
    }

    @Test
    public void changesStockThroughTheSkuPage() throws Exception {
        // Edit stock does not open a native screen; it starts a browser screen whose URL is passed
        // in the intent.
        toteRow().findViewById(R.id.edit_stock).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getStringExtra("start_browser_url_param");
        assertTrue(url, url.endsWith("wap/product/sku/p/1"));
        // The page the server serves holds the product's lines.
        assertTrue(StubServer.page(url).contains("value=\"black,M\""));

        // The SKU screen is built from the same intent, so it loads exactly the URL the row asked
        // for.
        SkuEditBrowserActivity sku = Robolectric.buildActivity(SkuEditBrowserActivity.class, intent).setup().get();
        WebView web = LiveTestSupport.find(sku.getWindow().getDecorView(), WebView.class);
        // The web view's last loaded URL matches the one the row passed in the intent.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Where the page goes on "Done" after the seller set 9 and 3.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mibao://sku?total=12&sku=black%2CM%3A9%3Bblack%2CL%3A3&attr=Color%2CSize");
        // Intercepting the page's result address makes the SKU screen finish by itself.
        assertTrue(sku.isFinishing());

        // The new stock is the total from that address: 9 + 3 = 12.
        LiveTestSupport.waitFor(() -> "12".equals(shownTote().getStock()));
        JSONObject tote = stored("1");
        // The URL-encoded sku and attr values are stored decoded: %2C is a comma, %3A a colon and
        // %3B a semicolon.
        assertEquals("black,M:9;black,L:3", tote.getString("SkuInfo"));
        assertEquals("Color,Size", tote.getString("AttrInfo"));
        // A stock change keeps the product on the shelf.
        assertEquals("ON", tote.getString("Status"));
    }

    @Test
    public void aPictureOpensTheViewer() {
        ProductItemVeiw row = toteRow();
        // Clicks the second of the row's pictures, index 1.
        LiveTestSupport.findAll(row, RoundImageWithCloserView.class).get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductImageActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets all three of the product's pictures, not only the one that was clicked.
        assertEquals(3, intent.getStringArrayExtra("product_show_images").length);

        ProductImageActivity viewer = Robolectric.buildActivity(ProductImageActivity.class, intent).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.titleBarText);
        // The title counts from one, so index 1 of 3 reads "2/3".
        assertEquals("2/3", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.imageViewPager)).setCurrentItem(2);
        // The title follows the pager: page index 2 shows "3/3".
        assertEquals("3/3", title.getText().toString());
    }

    private static JSONObject stored(String productId) {
        // The checked JSON exception becomes an AssertionError, so callers need no handling of
        // their own.
        try {
            return StubServer.stored("products", "ProductID", productId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
