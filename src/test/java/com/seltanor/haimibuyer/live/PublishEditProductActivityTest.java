/*
 * Robolectric tests for the screen that publishes a product into a cast or edits one. The screen
 * is opened three ways: from a cast's product list (title-bar icon or a tap on a row) and from the
 * workbench's publish button. start() builds the screen from whichever intent was started and
 * waits for its categories, and the helpers then fill the form as a seller would. Pictures come as
 * real PNG files in a temporary album, handed back as an album result. Saving goes through "next":
 * the SKU web page opens, and the test feeds it the address the page would go to. After that, the
 * tests check the toasts, the stored product record and whether the screen finished.
 */
package com.seltanor.haimibuyer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.base.view.pulltorefresh.PullToRefreshListView;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.view.PublishViewItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Publishing a product into the casting cast (21) from its product list, and editing one.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishEditProductActivityTest {

    /**
     * A new folder for each test, standing in for the album; the PNG files are written here.
     */
    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    /**
     * Set by start(); the edit() helper and the last test replace it with a new screen partway
     * through.
     */
    private PublishEditProductActivity activity;

    @Before
    public void setUp() {
        // Reports external storage as mounted for every test, before any screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Answers still on their way land before the next test (Volley holds back a repeated request). */
    @After
    public void letAnswersLand() {
        StubServer.idle(300);
    }

    private void start(Intent intent) {
        // Each screen under test is built from an intent that another screen really started, so
        // the extras are exactly those the app sends.
        activity = Robolectric.buildActivity(PublishEditProductActivity.class, intent).setup().get();
        // Six laid-out cells in the category grid mean the categories have loaded; waitFor also
        // runs layout, so getChildAt works afterwards.
        LiveTestSupport.waitFor(() -> grid(R.id.productCategory).getChildCount() == 6);
    }

    private GridView grid(int id) {
        return (GridView) activity.findViewById(id);
    }

    private PublishViewItem field(int id) {
        // A form row that exposes its right-hand edit text and check box, used for price, postage
        // and free shipping.
        return (PublishViewItem) activity.findViewById(id);
    }

    /** Taps a category or tag in its grid. */
    private void choose(int gridId, int position) {
        ((CheckBox) grid(gridId).getChildAt(position).findViewById(R.id.categoryCheckBox)).performClick();
        // Lets the main looper run, so a change made by the click (the tag grid showing, a toast)
        // is visible before the next step.
        LiveTestSupport.settle();
    }

    /** Adds pictures through the add tile and the album. */
    private void addPictures(String... names) throws Exception {
        GridView pictures = grid(R.id.productLivePicture);
        // The add tile is always the adapter's last item, so its position is count - 1.
        int last = pictures.getAdapter().getCount() - 1;
        pictures.performItemClick(pictures.getChildAt(last), last, last);
        // The first choice in the dialog opens the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The album is asked for at most 9 pictures.
        assertEquals(9, pick.getIntExtra("max_select_num_flag", 0));
        ArrayList<String> chosen = new ArrayList<String>();
        for (String name : names) {
            chosen.add(LiveTestSupport.pictureFile(album.getRoot(), name));
        }
        // The chosen files return as the album's result under "upload_from_local_result";
        // pictureFile writes each one as a real PNG.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("upload_from_local_result", chosen));
        LiveTestSupport.settle();
    }

    /** A tap on "next"; the SKU page it opens ends on the address the page builds from its form. */
    private void next(String expectedUrlEnd, String pageResult) {
        // "next" checks the form first; only when the form is valid does it start the SKU page
        // checked here.
        activity.findViewById(R.id.nextStep).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkuEditBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("start_browser_url_param").endsWith(expectedUrlEnd));
        SkuEditBrowserActivity sku = Robolectric.buildActivity(SkuEditBrowserActivity.class, intent).setup().get();
        WebView web = LiveTestSupport.find(sku.getWindow().getDecorView(), WebView.class);
        // The page's "Done" is played by handing its result address to the web view client, as the
        // page would navigate.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageResult);
    }

    /** The "All" tab of a cast's product list. */
    private ListView all(Activity list) {
        // The "All" page of a product list, found by its tag.
        return ((PullToRefreshListView) list.getWindow().getDecorView().findViewWithTag("All")).getRefreshableView();
    }

    private ListAdapter products(Activity list) {
        return LiveTestSupport.items(all(list));
    }

    /** A tap on a product's row in the cast's list opens it for editing. */
    private void edit(ProductsListActivity list, String productId) {
        // Each row with a matching product ID is tapped, and each tap starts the edit screen for
        // that product.
        for (int i = 0; i < products(list).getCount(); i++) {
            if (productId.equals(((GoodsListItem) products(list).getItem(i)).getProductID())) {
                LiveTestSupport.tapRow(all(list), i);
            }
        }
        // The started intent builds the edit screen, which replaces the activity field.
        start(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void publishesANewProductAndTheCastListShowsIt() throws Exception {
        final ProductsListActivity list = LiveTestSupport.castProducts("21");
        LiveTestSupport.waitFor(() -> products(list).getCount() == 4);
        // The title-bar icon of the product list opens the publish screen in "new product" mode.
        list.findViewById(R.id.titleBarRightIcon).performClick();
        Intent publish = shadowOf(list).getNextStartedActivity();
        start(publish);
        assertEquals(activity.getString(R.string.publish_product_new), ((TextView) activity.findViewById(R.id.titleBarText)).getText());

        addPictures("front.png", "back.png");
        // Two pictures plus the add tile: 2 + 1 = 3 items.
        assertEquals(3, grid(R.id.productLivePicture).getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.productIntroducts)).setText("Travel backpack, grey");
        // Free shipping is ticked, so the later steps need no postage.
        field(R.id.exemptionFromPostage).getRightCheckBox().performClick();
        field(R.id.price).getRightEditText().setText("120");
        choose(R.id.productCategory, 0);
        // Choosing a category makes the tag grid appear.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tagsContainer).getVisibility());
        choose(R.id.productTag, 1);
        // Tags at positions 1 and 4 are stored as "Canvas,Classic".
        choose(R.id.productTag, 4);
        // The page returns a total of 5 and two SKU lines, grey S:2 and grey L:3 (2 + 3 = 5).
        next("wap/product/sku", "mibao://sku?total=5&sku=grey%2CS%3A2%3Bgrey%2CL%3A3&attr=Color%2CSize");

        // The screen closes itself once the save is done, so the test waits for it to finish.
        LiveTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A new product has no ID known to the test, so its record is found by its description.
        JSONObject product = StubServer.stored("products", "Subject", "Travel backpack, grey");
        assertEquals("21", product.getString("CastID"));
        assertEquals("1", product.getString("Category"));
        assertEquals("Canvas,Classic", product.getString("Tags"));
        assertEquals("Y", product.getString("FreeShipping"));
        assertEquals("120", product.getString("FinalPrice"));
        assertEquals("5", product.getString("Stock"));
        assertEquals("grey,S:2;grey,L:3", product.getString("SkuInfo"));
        assertEquals("ON", product.getString("Status"));
        // Both pictures were uploaded, and their stored paths point into "uploads/".
        assertEquals(2, product.getString("Pictures").split(",").length);
        assertTrue(product.getString("Pictures").contains("uploads/"));

        // Giving the publish screen's result back to the list makes the list load again, now with
        // 5 products.
        shadowOf(list).receiveResult(publish, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        LiveTestSupport.waitFor(() -> products(list).getCount() == 5);
    }

    @Test
    public void picturesTagsAndFieldsAreCheckedAndAPictureThatCannotBeSentStopsTheSave() throws Exception {
        // The workbench's publish button: into the latest cast.
        MainEntryActivity main = LiveTestSupport.launch().get();
        // The workbench's publish button publishes into the latest cast.
        main.findViewById(R.id.publishProduct).performClick();
        start(shadowOf(main).getNextStartedActivity());
        // The product count before any save, used at the end to show that nothing was stored.
        int products = LiveTestSupport.count("products");

        activity.findViewById(R.id.nextStep).performClick();
        // With no pictures, "next" stops on the picture tip before checking anything else.
        assertEquals(activity.getString(R.string.product_pictures_invalidate_tip), ShadowToast.getTextOfLatestToast());

        // A picture can be looked at and taken out again.
        addPictures("front.png", "back.png");
        GridView pictures = grid(R.id.productLivePicture);
        // A tap on a picture, not on the add tile, opens the viewer at that picture's index.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayExtra("product_show_images").length);
        assertEquals(1, viewer.getIntExtra("product_images_current_index", -1));
        // The delete button on the first picture removes it: 3 - 1 = 2 items, one picture plus the
        // add tile.
        pictures.getChildAt(0).findViewById(R.id.delete_pic_iv).performClick();
        LiveTestSupport.settle();
        assertEquals(2, pictures.getAdapter().getCount());

        // The description stops at 80 characters.
        EditText intro = (EditText) activity.findViewById(R.id.productIntroducts);
        // 90 characters are typed, but the field keeps only the first 80, and the counter reads
        // "80/80".
        intro.setText(new String(new char[90]).replace('\0', 'a'));
        assertEquals(80, intro.getText().length());
        assertEquals("80/80", ((TextView) activity.findViewById(R.id.textCountTip)).getText().toString());

        // Without free shipping a postage is needed.
        activity.findViewById(R.id.nextStep).performClick();
        // Free shipping is off and no postage is filled in, so this tip comes up.
        assertEquals(activity.getString(R.string.product_freeshipping_invalidate_tip), ShadowToast.getTextOfLatestToast());
        field(R.id.freightRates).getRightEditText().setText("8");
        field(R.id.price).getRightEditText().setText("0");
        activity.findViewById(R.id.nextStep).performClick();
        // A price of 0 is refused with its own tip.
        assertEquals(activity.getString(R.string.product_finalprice_invalidate_amout_tip), ShadowToast.getTextOfLatestToast());
        field(R.id.price).getRightEditText().setText("45");
        activity.findViewById(R.id.nextStep).performClick();
        // A price of 45 passes, so the next missing thing is the category.
        assertEquals(activity.getString(R.string.product_category_invalidate_tip), ShadowToast.getTextOfLatestToast());

        // Four tags at most: the fifth is refused and stays unchecked.
        choose(R.id.productCategory, 0);
        // The first four tags are accepted.
        for (int i = 0; i < 4; i++) {
            choose(R.id.productTag, i);
        }
        choose(R.id.productTag, 4);
        // A fifth tag is refused with a toast, and its box is unticked again.
        assertEquals(activity.getString(R.string.product_category_tag_toast_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) grid(R.id.productTag).getChildAt(4).findViewById(R.id.categoryCheckBox)).isChecked());

        // A picture gone from the album before the save fails twice: the save stops with a
        // message, and the uploaded picture keeps its place before it and the add tile.
        addPictures("side.png");
        // The file is deleted after it was chosen, so its upload fails when the save runs.
        assertTrue(new File(album.getRoot(), "side.png").delete());
        next("wap/product/sku", "mibao://sku?total=2&sku=&attr=");
        // The failure appears only as a toast once the uploads are over, so the test waits for
        // that text.
        LiveTestSupport.waitFor(() -> activity.getString(R.string.live_upload_pic_fail_tip).equals(ShadowToast.getTextOfLatestToast()));
        // The picture that did upload now holds its server path and keeps first place, ahead of
        // the failed local file and the add tile.
        assertTrue(((String) pictures.getAdapter().getItem(0)).contains("uploads/"));
        assertTrue(((String) pictures.getAdapter().getItem(1)).endsWith("side.png"));
        assertEquals("add_product_pic_flag", pictures.getAdapter().getItem(2));
        // The screen stays open and the product count is unchanged, so nothing was saved.
        assertFalse(activity.isFinishing());
        assertEquals(products, LiveTestSupport.count("products"));
    }

    @Test
    public void editsAPublishedProduct() throws Exception {
        // A tap on product 2's row in the cast's list.
        final ProductsListActivity list = LiveTestSupport.castProducts("21");
        LiveTestSupport.waitFor(() -> products(list).getCount() == 4);
        edit(list, "2");
        // A tap on a product's row opens the same screen in edit mode, filled from product 2.
        assertEquals(activity.getString(R.string.publish_product_edit), ((TextView) activity.findViewById(R.id.titleBarText)).getText());
        assertEquals("99", field(R.id.price).getEditTextContent());
        // Product 2 has no free shipping, so its postage of 12.5 is shown.
        assertEquals("12.5", field(R.id.freightRates).getEditTextContent());
        // The product's category and, a moment later, its tag come up chosen.
        LiveTestSupport.waitFor(() -> ((CheckBox) grid(R.id.productCategory).getChildAt(0).findViewById(R.id.categoryCheckBox)).isChecked());
        // Tags load after the category is chosen, so the test waits until the tag grid has more
        // than one cell before reading it.
        LiveTestSupport.waitFor(() -> grid(R.id.productTag).getChildCount() > 1
                && ((CheckBox) grid(R.id.productTag).getChildAt(1).findViewById(R.id.categoryCheckBox)).isChecked());

        field(R.id.price).getRightEditText().setText("89");
        // When editing, the SKU page address ends with the product's ID.
        next("wap/product/sku/p/2", "mibao://sku?total=6&sku=&attr=");

        LiveTestSupport.waitFor(activity::isFinishing);
        JSONObject product = StubServer.stored("products", "ProductID", "2");
        assertEquals("89", product.getString("FinalPrice"));
        assertEquals("6", product.getString("Stock"));
        // Only the price and stock were changed; postage, tag and both pictures are kept as they
        // were.
        assertEquals("12.5", product.getString("Postage"));
        assertEquals("Canvas", product.getString("Tags"));
        assertEquals(2, product.getString("Pictures").split(",").length);
    }

    @Test
    public void untickedTagIsNotSentPostageRowShowsAndNextAfterAZeroStockOpensTheSkuPage() throws Exception {
        // Product 1 (Leather, Classic): its first tag unticked is not sent, the other once; its
        // price of 189.50, untouched, is sent as it is.
        final ProductsListActivity list = LiveTestSupport.castProducts("21");
        LiveTestSupport.waitFor(() -> products(list).getCount() == 4);
        edit(list, "1");
        // Product 1's tags are loaded and the first is ticked, so the tap below unticks it.
        LiveTestSupport.waitFor(() -> grid(R.id.productTag).getChildCount() > 4
                && ((CheckBox) grid(R.id.productTag).getChildAt(0).findViewById(R.id.categoryCheckBox)).isChecked());
        choose(R.id.productTag, 0);
        next("wap/product/sku/p/1", "mibao://sku?total=3&sku=&attr=");
        LiveTestSupport.waitFor(activity::isFinishing);
        JSONObject edited = StubServer.stored("products", "ProductID", "1");
        // Only the tag still ticked is stored, once.
        assertEquals("Classic", edited.getString("Tags"));
        // The price field was not touched; the stored value is "189.5".
        assertEquals("189.5", edited.getString("FinalPrice"));

        // A new product shows its postage row; after a zero stock "next" opens the SKU page again.
        list.findViewById(R.id.titleBarRightIcon).performClick();
        start(shadowOf(list).getNextStartedActivity());
        // In new mode the postage row is shown.
        assertEquals(View.VISIBLE, field(R.id.freightRates).getVisibility());
        addPictures("front.png");
        ((EditText) activity.findViewById(R.id.productIntroducts)).setText("Tote, red");
        field(R.id.freightRates).getRightEditText().setText("8");
        field(R.id.price).getRightEditText().setText("60");
        choose(R.id.productCategory, 0);
        next("wap/product/sku", "mibao://sku?total=0&sku=&attr=");
        // A total of 0 is refused with the stock tip, and the screen stays open.
        assertEquals(activity.getString(R.string.product_stock_invalidate_tip), ShadowToast.getTextOfLatestToast());
        // A second "next" opens the SKU page again, and a total of 2 lets the save go through.
        next("wap/product/sku", "mibao://sku?total=2&sku=&attr=");
        LiveTestSupport.waitFor(activity::isFinishing);
        JSONObject product = StubServer.stored("products", "Subject", "Tote, red");
        assertEquals("8", product.getString("Postage"));
        // The postage and stock typed in this run are the ones stored.
        assertEquals("2", product.getString("Stock"));
    }
}
