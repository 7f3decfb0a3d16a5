# Live routes of the stub server: the seller's casts (list, add, edit, close, detail), the products
# of a cast (list by status, add, edit, on and off the shelf), the categories with their tags, the
# SKU editor page, the reverse-geocoding answer in XML and the seed pictures.
#
# State: "casts", "products", "categories" and "places" (the geocoding table), from seed_live.json.
# A seeded cast may give "StartInMinutes" (relative to the first request after a reset) instead of
# its time stamps; refresh_casts() turns it into real ones and keeps every cast's CastStatus true to
# the clock, so that other route modules reading state["casts"] can call it first.
import html as html_escape
import math
import struct
import time
import zlib
from urllib.parse import parse_qsl, urlsplit
from xml.sax.saxutils import escape

from stub import absolute, fail, html, ok, paged

TIME_FORMAT = "%Y-%m-%d %H:%M"
MAX_PICTURES = 9
MAX_TAGS = 4
MAX_SUBJECT = 80


# ---------------------------------------------------------------- helpers

def _int(value, default=None):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return default


def _float(value, default=None):
    try:
        return float(str(value).strip())
    except (TypeError, ValueError):
        return default


def _text(req, name):
    return (req.params.get(name) or "").strip()


def _mine(req, record):
    return str(record.get("MemberID")) == str(req.member["MemberID"])


def _next_id(records, field):
    return str(max([_int(r.get(field), 0) for r in records] + [0]) + 1)


def _clock(stamp):
    return time.strftime(TIME_FORMAT, time.localtime(stamp))


# ---------------------------------------------------------------- casts

def _set_times(cast, start, duration):
    cast["Duration"] = str(duration)
    cast["StartTimeStamp"] = str(start)
    cast["EndTimeStamp"] = str(start + duration * 60)
    cast["StartTime"] = _clock(start)
    cast["EndTime"] = _clock(start + duration * 60)


def _status(cast, now):
    if cast.get("ManualEnd") == "Y" or now >= _int(cast.get("EndTimeStamp"), 0):
        return "ENDED"
    if now >= _int(cast.get("StartTimeStamp"), 0):
        return "CASTING"
    return "WAITING"


def refresh_casts(state):
    """Gives seeded casts their time stamps and every cast its CastStatus as of now."""
    now = int(time.time())
    minute = now - now % 60
    for cast in state.get("casts", []) or []:
        if "StartInMinutes" in cast:
            _set_times(cast, minute + _int(cast.pop("StartInMinutes"), 0) * 60, _int(cast.get("Duration"), 60))
        cast["CastStatus"] = _status(cast, now)
    return state.get("casts", []) or []


def _cast_answer(req, cast):
    answer = dict(cast)
    answer["LogoSrc"] = absolute(req, cast.get("LogoSrc", ""))
    return answer


def _find_cast(req, cast_id):
    for cast in refresh_casts(req.state):
        if str(cast.get("CastID")) == str(cast_id) and _mine(req, cast):
            return cast
    return None


def cast_list(req):
    casts = [c for c in refresh_casts(req.state) if _mine(req, c)]
    casts.sort(key=lambda c: _int(c.get("CastID"), 0), reverse=True)
    page, extra = paged(casts, req.params)
    return ok([_cast_answer(req, c) for c in page], extra=extra)


def _cast_fields(req, cast, creating):
    """Checks the form and writes it into cast; an error text, or None when all is well."""
    for name, label in (("Subject", "title"), ("Brand", "brand"), ("LogoSrc", "picture"), ("Address", "address")):
        value = _text(req, name)
        if value:
            cast[name] = value
        elif creating:
            return "The %s of the cast is missing" % label
    # Country (code) and province are stored as the form sends them, on edit too.
    for name in ("Country", "Sheng"):
        value = _text(req, name)
        if creating and name == "Country" and not value:
            return "The country of the cast is missing"
        cast[name] = value
    for name in ("Latitude", "Longitude"):
        value = _text(req, name)
        if value:
            if _float(value) is None:
                return "The location of the cast is not valid"
            cast[name] = value
        elif creating:
            return "The location of the cast is missing"
    duration = _int(req.params.get("Duration"))
    left = _int(req.params.get("LeftMinute"))
    if duration is None or duration <= 0:
        return "The duration of the cast is not valid"
    if left is None or left < 0:
        return "The start time of the cast is not valid"
    now = int(time.time())
    _set_times(cast, now - now % 60 + left * 60, duration)
    cast["IsWater"] = _text(req, "IsWater") or cast.get("IsWater", "N")
    cast["CastStatus"] = _status(cast, now)
    return None


def cast_add(req):
    casts = refresh_casts(req.state)
    cast = {"CastID": _next_id(casts, "CastID"), "MemberID": req.member["MemberID"], "ManualEnd": "N"}
    error = _cast_fields(req, cast, True)
    if error:
        return fail(error)
    casts.append(cast)
    return ok({"CastID": cast["CastID"]}, "The cast is created")


def cast_edit(req):
    cast = _find_cast(req, req.params.get("CastID"))
    if cast is None:
        return fail("No such cast")
    if cast.get("CastStatus") != "WAITING":
        return fail("Only a cast that has not started can be edited")
    changed = dict(cast)
    error = _cast_fields(req, changed, False)
    if error:
        return fail(error)
    cast.update(changed)
    return ok({"CastID": cast["CastID"]}, "The cast is saved")


def cast_close(req):
    cast = _find_cast(req, req.params.get("CastID"))
    if cast is None:
        return fail("No such cast")
    if cast.get("ManualEnd") == "Y":
        return fail("The cast is already closed")
    cast["ManualEnd"] = "Y"
    cast["CastStatus"] = "ENDED"
    return ok(msg="The cast is closed")


def cast_detail(req):
    cast = _find_cast(req, req.params.get("CastID"))
    if cast is None:
        return fail("No such cast")
    return ok(_cast_answer(req, cast))


# ---------------------------------------------------------------- categories and products

def _categories(req):
    return req.state.get("categories", []) or []


def category_list(req):
    return ok(_categories(req))


def _pictures(value):
    """Comma list of addresses without empty entries (a trailing comma is dropped)."""
    return [p.strip() for p in (value or "").split(",") if p.strip()]


def _sku_lines(sku_info):
    """ "red,S:5;blue,M:3" -> [("red,S", 5), ("blue,M", 3)]; lines without values are left out."""
    lines = []
    for line in (sku_info or "").split(";"):
        values, _, stock = line.rpartition(":")
        if values.strip():
            lines.append((values.strip(), _int(stock, 0)))
    return lines


def _product_answer(req, product):
    answer = dict(product)
    answer["Pictures"] = ",".join(absolute(req, p) for p in _pictures(product.get("Pictures")))
    answer["AttrInfoStr"] = ";".join(values for values, _ in _sku_lines(product.get("SkuInfo")))
    return answer


def _find_product(req, product_id):
    for product in req.state.get("products", []) or []:
        if str(product.get("ProductID")) == str(product_id) and _mine(req, product):
            return product
    return None


def _shelf_status(product, wanted):
    """ON becomes SELLOUT while nothing is in stock."""
    if wanted == "ON" and _int(product.get("Stock"), 0) <= 0:
        return "SELLOUT"
    return wanted


def product_list(req):
    cast_id = req.params.get("CastID")
    if _find_cast(req, cast_id) is None:
        return fail("No such cast")
    status = _text(req, "Status")
    products = [p for p in req.state.get("products", []) or []
                if _mine(req, p) and str(p.get("CastID")) == str(cast_id) and (not status or p.get("Status") == status)]
    products.sort(key=lambda p: _int(p.get("ProductID"), 0), reverse=True)
    page, extra = paged(products, req.params)
    return ok([_product_answer(req, p) for p in page], extra=extra)


def _product_fields(req, product):
    """Writes the form over product and checks the whole; an error text, or None."""
    for name in ("Subject", "CastID", "Category", "FinalPrice", "LimitBuy", "Pictures", "Stock", "Postage",
                 "FreeShipping", "FreeTax", "SelloutRisk", "Status", "AttrInfo", "SkuInfo"):
        if name in req.params:
            product[name] = _text(req, name)
    if "Pictures" in req.params:
        product["Pictures"] = ",".join(_pictures(product["Pictures"]))

    category = None
    for item in _categories(req):
        if str(item.get("CategoryID")) == str(product.get("Category")):
            category = item
    if category is None:
        return "Please choose a category"
    tags = {str(t.get("TagID")): t.get("TagName") for t in category.get("Tags") or []}
    if "TagIds" in req.params:
        ids = [i.strip() for i in _text(req, "TagIds").split(",") if i.strip()]
        if any(i not in tags for i in ids):
            return "A tag does not belong to the category"
        product["TagIds"] = ",".join(ids)
        product["Tags"] = ",".join(tags[i] for i in ids)
    elif "Tags" in req.params:
        product["Tags"] = _text(req, "Tags")
    if len([t for t in (product.get("Tags") or "").split(",") if t]) > MAX_TAGS:
        return "Up to %d tags can be chosen" % MAX_TAGS

    subject = product.get("Subject") or ""
    if not subject or len(subject) > MAX_SUBJECT:
        return "The description must have 1 to %d characters" % MAX_SUBJECT
    count = len(_pictures(product.get("Pictures")))
    if count == 0 or count > MAX_PICTURES:
        return "A product has 1 to %d pictures" % MAX_PICTURES
    price = _float(product.get("FinalPrice"))
    if price is None or price <= 0:
        return "The price must be above 0"
    if product.get("FreeShipping") not in ("Y", "N"):
        return "Free shipping must be Y or N"
    if product["FreeShipping"] == "N":
        postage = _float(product.get("Postage"))
        if postage is None or postage <= 0:
            return "The postage must be above 0"
    else:
        product["Postage"] = product.get("Postage") or "0"
    limit = _int(product.get("LimitBuy"))
    if limit is None or limit < 0:
        return "The limit per buyer cannot be below 0"
    stock = _int(product.get("Stock"))
    if stock is None or stock < 0:
        return "The stock is not valid"
    for name in ("FreeTax", "SelloutRisk"):
        product[name] = "Y" if product.get(name) == "Y" else "N"
    wanted = product.get("Status")
    if wanted == "SELLOUT":
        wanted = "ON"
    if wanted not in ("ON", "OFF"):
        return "The status must be ON or OFF"
    product["Status"] = _shelf_status(product, wanted)
    return None


def product_add(req):
    cast = _find_cast(req, req.params.get("CastID"))
    if cast is None:
        return fail("No such cast")
    if cast.get("CastStatus") == "ENDED":
        return fail("The cast has ended")
    products = req.state.setdefault("products", [])
    now = int(time.time())
    product = {"ProductID": _next_id(products, "ProductID"), "MemberID": req.member["MemberID"],
               "TagIds": "", "Tags": "", "AttrInfo": "", "SkuInfo": "", "Postage": "0",
               "CreateTime": time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(now)),
               "createtimestamp": str(now)}
    error = _product_fields(req, product)
    if error:
        return fail(error)
    products.append(product)
    return ok({"ProductID": product["ProductID"]}, "The product is published")


def product_edit(req):
    product = _find_product(req, req.params.get("ProductID"))
    if product is None:
        return fail("No such product")
    if str(req.params.get("CastID", product.get("CastID"))) != str(product.get("CastID")):
        return fail("A product cannot move to another cast")
    changed = dict(product)
    error = _product_fields(req, changed)
    if error:
        return fail(error)
    product.update(changed)
    return ok({"ProductID": product["ProductID"]}, "The product is saved")


def product_listing(req):
    product = _find_product(req, req.params.get("ProductID"))
    if product is None:
        return fail("No such product")
    if _int(product.get("Stock"), 0) <= 0:
        return fail("A product without stock cannot go on the shelf")
    product["Status"] = "ON"
    return ok(msg="The product is on the shelf")


def product_delist(req):
    product = _find_product(req, req.params.get("ProductID"))
    if product is None:
        return fail("No such product")
    product["Status"] = "OFF"
    return ok(msg="The product is off the shelf")


# ---------------------------------------------------------------- SKU editor page

SKU_PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>Specifications and stock</title></head>
<body>
<h1>Specifications and stock</h1>
<form id="sku" action="mibao://sku" onsubmit="return done();">
<p><label>Attributes (e.g. Color,Size) <input id="attr" value="%(attr)s"></label></p>
<table id="rows"><tr><th>Values (e.g. red,S)</th><th>Stock</th></tr>%(rows)s</table>
<p><button type="button" onclick="addRow('', '')">Add a line</button></p>
<p id="error" style="color:#d81e06"></p>
<p><button type="submit">Done</button></p>
</form>
<script>
function addRow(values, stock) {
  var row = document.getElementById('rows').insertRow(-1);
  row.innerHTML = '<td><input class="values"></td><td><input class="stock" type="number" min="0"></td>';
  row.querySelector('.values').value = values;
  row.querySelector('.stock').value = stock;
}
// Ends on mibao://sku?total=N&sku=...&attr=... (sku before attr): the sum of the stocks, the lines
// as "values:stock" joined by ";" and the attribute names.
function done() {
  var values = document.querySelectorAll('.values'), stocks = document.querySelectorAll('.stock');
  var total = 0, lines = [];
  for (var i = 0; i < values.length; i++) {
    var v = values[i].value.trim(), s = stocks[i].value.trim();
    if (!v && !s) continue;
    if (!/^[0-9]+$/.test(s)) { document.getElementById('error').textContent = 'Every line needs a stock'; return false; }
    total += parseInt(s, 10);
    if (v) lines.push(v + ':' + s);
  }
  location.href = 'mibao://sku?total=' + total + '&sku=' + encodeURIComponent(lines.join(';'))
      + '&attr=' + encodeURIComponent(document.getElementById('attr').value.trim());
  return false;
}
</script>
</body></html>
"""


def _sku_row(values, stock):
    return ('<tr><td><input class="values" value="%s"></td>'
            '<td><input class="stock" type="number" min="0" value="%s"></td></tr>'
            % (html_escape.escape(values), html_escape.escape(str(stock))))


def sku_page(req):
    """The editor, empty for a new product or filled from "p/<ProductID>"."""
    product = None
    rest = req.params.get("_rest", "")
    if rest:
        parts = rest.strip("/").split("/")
        if len(parts) != 2 or parts[0] != "p":
            return html("<html><body><p>No such page</p></body></html>", status=404)
        for item in req.state.get("products", []) or []:
            if str(item.get("ProductID")) == parts[1]:
                product = item
        if product is None:
            return html("<html><body><p>No such product</p></body></html>", status=404)
    lines = _sku_lines(product.get("SkuInfo")) if product else []
    if product and not lines:
        rows = _sku_row("", product.get("Stock", ""))
    else:
        rows = "".join(_sku_row(values, stock) for values, stock in lines) + _sku_row("", "")
    attr = html_escape.escape(product.get("AttrInfo", "") if product else "")
    return html(SKU_PAGE % {"attr": attr, "rows": rows})


# ---------------------------------------------------------------- geocoding

def _distance(lat1, lng1, lat2, lng2):
    """Great-circle distance in km."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(a))


def _geocode_xml(state, latlng):
    lat, _, lng = (latlng or "").partition(",")
    lat, lng = _float(lat), _float(lng)
    places = state.get("places", []) or []
    if lat is None or lng is None or not places:
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>%s</status>\n</GeocodeResponse>\n" % (
            "INVALID_REQUEST" if places else "ZERO_RESULTS")
    place = min(places, key=lambda p: _distance(lat, lng, p["Latitude"], p["Longitude"]))

    def component(names, types):
        return ("  <address_component>\n   <long_name>%s</long_name>\n   <short_name>%s</short_name>\n%s  </address_component>\n"
                % (escape(names[0]), escape(names[1]), "".join("   <type>%s</type>\n" % t for t in types)))

    return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>OK</status>\n <result>\n"
            "  <type>street_address</type>\n  <formatted_address>%s</formatted_address>\n" % escape(place["Address"])
            + component(place["City"], ("locality", "political"))
            + component(place["Province"], ("administrative_area_level_1", "political"))
            + component(place["Country"], ("country", "political"))
            + "  <geometry>\n   <location>\n    <lat>%s</lat>\n    <lng>%s</lng>\n   </location>\n  </geometry>\n"
              " </result>\n</GeocodeResponse>\n" % (place["Latitude"], place["Longitude"]))


def geocode(req):
    text = _geocode_xml(req.state, req.params.get("latlng"))
    return (200, "application/xml; charset=utf-8", text.encode("utf-8"))


def curl(req):
    """The debug way to the geocoding answer: fetches the address given as "url" (this server's)."""
    url = urlsplit(req.params.get("url") or "")
    if not url.path.strip("/").endswith("maps/api/geocode/xml"):
        return fail("Only the geocoding address can be fetched")
    text = _geocode_xml(req.state, dict(parse_qsl(url.query)).get("latlng"))
    return (200, "application/xml; charset=utf-8", text.encode("utf-8"))


# ---------------------------------------------------------------- seed pictures

def _png(rgb, size=120):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def seed_picture(req):
    """live-images/<name>.png: a plain picture whose colour follows the name."""
    name = req.params.get("_rest", "")
    if not name.endswith(".png") or "/" in name:
        return html("<html><body><p>No such picture</p></body></html>", status=404)
    digest = zlib.crc32(name.encode("utf-8"))
    return (200, "image/png", _png(((digest >> 16) & 0xff, (digest >> 8) & 0xff, digest & 0xff)))


ROUTES = {
    "api/cast/list": cast_list,
    "api/cast/add": cast_add,
    "api/cast/edit": cast_edit,
    "api/cast/close": cast_close,
    "api/cast/detail": cast_detail,
    "api/product/list": product_list,
    "api/product/add": product_add,
    "api/product/edit": product_edit,
    "api/product/listing": product_listing,
    "api/product/delist": product_delist,
    "api/product/get-category": category_list,
    "api/system/curl": curl,
    "wap/product/sku": sku_page,
    "wap/product/sku/*": sku_page,
    "maps/api/geocode/xml": geocode,
    "live-images/*": seed_picture,
}
