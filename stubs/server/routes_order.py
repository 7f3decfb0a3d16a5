# Order routes of the stub server: the seller's order list, one order, accepting or declining it,
# shipping and shipments, the price change, the longer time to confirm receipt, the refunds and
# the logistics page.
#
# State "orders": [{EscrowID, OrderNO, SellerID, BuyerID, Status, StatusBefore, Amount,
# EscrowTotalByProducts, Postage, FinalAmount, CreateTimeStamp, ShipTimeStamp, TakeoverDueStamp
# (epoch seconds as strings), AddressInfo "name,phone,street,city", BuyerNote, CancelNote, ArgueID
# ("0" for none), DeplayTakeoverTimes, Ships [{ShipName, ShipNo}], Buyer {MemberID, NickName,
# Avatar}, Seller {MemberID, NickName}, Products [{ProductID, Subject, Picture, Price, Quantity,
# Amount, Specific}]}]. The answers give Ships as ShipName/ShipNo joined by "|", as the app reads them.
# State "argues": [{ArgueID, EscrowID, Status PENDING/ACCEPTED/REJECTED/CANCELED, Arbitration,
# EscrowStatusBefore, BuyerAmount, Amount, BuyerReason, BuyerNote, SellerNote, the *TimeStamp fields}].
# State "delivery_companies": [{Name}], the last one "Other" (the app then asks for the name).
import html as html_escape
import time

from stub import absolute, fail, html, ok, paged

DAY = 24 * 3600
# The "awaiting payment" tab asks for WAIT_PAY: the deposit or the rest of the price is unpaid.
STATUS_GROUPS = {"WAIT_PAY": ("WAIT_BUYER_DOWNPAY", "WAIT_BUYER_PAYALL")}
MAX_DELAYS = 2


def _now():
    return int(time.time())


def _text(value):
    return "" if value is None else str(value)


def _seller_orders(req):
    seller_id = _text(req.member["MemberID"])
    return [o for o in req.state.get("orders", []) or []
            if isinstance(o, dict) and _text(o.get("SellerID")) == seller_id]


def find_order(req, escrow_id):
    escrow_id = _text(escrow_id).strip()
    for order in _seller_orders(req):
        if _text(order.get("EscrowID")) == escrow_id:
            return order
    return None


def _find_argue(req, argue_id):
    argue_id = _text(argue_id).strip()
    for argue in req.state.get("argues", []) or []:
        if _text(argue.get("ArgueID")) == argue_id:
            return argue
    return None


def _order_answer(req, order):
    """The order as the app reads it: shipments joined by "|", picture addresses made absolute."""
    answer = {k: v for k, v in order.items() if k != "Ships"}
    ships = order.get("Ships", []) or []
    answer["ShipName"] = "|".join(_text(s.get("ShipName")) for s in ships)
    answer["ShipNo"] = "|".join(_text(s.get("ShipNo")) for s in ships)
    buyer = dict(order.get("Buyer") or {})
    buyer["Avatar"] = absolute(req, _text(buyer.get("Avatar")))
    answer["Buyer"] = buyer
    answer["Products"] = [dict(p, Picture=absolute(req, _text(p.get("Picture"))))
                          for p in order.get("Products", []) or []]
    return answer


def _matches_keyword(order, keyword):
    keyword = keyword.lower()
    texts = [_text(order.get("OrderNO")), _text((order.get("Buyer") or {}).get("NickName"))]
    texts += [_text(p.get("Subject")) for p in order.get("Products", []) or []]
    return any(keyword in t.lower() for t in texts)


def seller_list(req):
    """The seller's orders newest first: Status ("" all, WAIT_PAY or one status), then OrderNo
    (the whole order number) or Keyword (in the order number, buyer or goods), paged."""
    status = req.params.get("Status", "").strip()
    order_no = req.params.get("OrderNo", "").strip()
    keyword = req.params.get("Keyword", "").strip()
    orders = _seller_orders(req)
    if status:
        wanted = STATUS_GROUPS.get(status, (status,))
        orders = [o for o in orders if o.get("Status") in wanted]
    if order_no:
        orders = [o for o in orders if _text(o.get("OrderNO")) == order_no]
    elif keyword:
        orders = [o for o in orders if _matches_keyword(o, keyword)]
    orders.sort(key=lambda o: int(_text(o.get("CreateTimeStamp")) or 0), reverse=True)
    items, extra = paged(orders, req.params)
    return ok([_order_answer(req, o) for o in items], extra=extra)


def detail(req):
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    return ok(_order_answer(req, order))


def carriers(req):
    return ok([{"Name": _text(c.get("Name"))} for c in req.state.get("delivery_companies", []) or []])


def _shipment(req):
    """(ShipName, ShipNo, error answer or None) of a shipping request."""
    name = req.params.get("ShipName", "").strip()
    number = req.params.get("ShipNo", "").strip()
    if not name:
        return name, number, fail("Choose a carrier")
    if not number:
        return name, number, fail("Enter the tracking number")
    return name, number, None


def ship(req):
    """Ships an order awaiting shipment: its one shipment, then it awaits the buyer's receipt."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    if order.get("Status") != "WAIT_SELLER_SHIP":
        return fail("This order is not awaiting shipment")
    name, number, error = _shipment(req)
    if error:
        return error
    now = _now()
    order["Ships"] = [{"ShipName": name, "ShipNo": number}]
    order["Status"] = "WAIT_BUYER_TAKEOVER"
    order["ShipTimeStamp"] = str(now)
    order["TakeoverDueStamp"] = str(now + 10 * DAY)
    return ok(msg="The order was shipped")


def add_ship(req):
    """Adds one more shipment to an order that was shipped."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    if order.get("Status") != "WAIT_BUYER_TAKEOVER":
        return fail("Only a shipped order has shipments")
    name, number, error = _shipment(req)
    if error:
        return error
    ships = order.setdefault("Ships", [])
    if any(s.get("ShipName") == name and s.get("ShipNo") == number for s in ships):
        return fail("This shipment is already listed")
    ships.append({"ShipName": name, "ShipNo": number})
    return ok(msg="Shipment added")


def delete_ship(req):
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    name = req.params.get("ShipName", "").strip()
    number = req.params.get("ShipNo", "").strip()
    ships = order.get("Ships", []) or []
    for ship_ in ships:
        if _text(ship_.get("ShipName")) == name and _text(ship_.get("ShipNo")) == number:
            ships.remove(ship_)
            return ok(msg="Shipment deleted")
    return fail("No such shipment")


def delay_takeover(req):
    """Gives the buyer three more days to confirm receipt, at most twice per order."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    if order.get("Status") != "WAIT_BUYER_TAKEOVER":
        return fail("This order is not awaiting receipt")
    try:
        times = int(_text(order.get("DeplayTakeoverTimes")) or 0)
    except ValueError:
        times = 0
    if times >= MAX_DELAYS:
        return fail("The time to confirm receipt can be extended at most twice")
    due = int(_text(order.get("TakeoverDueStamp")) or _now())
    order["DeplayTakeoverTimes"] = str(times + 1)
    order["TakeoverDueStamp"] = str(due + 3 * DAY)
    return ok(msg="The buyer has 3 more days to confirm receipt")


def change_amount(req):
    """Sets the price of an order awaiting the buyer's payment."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    if order.get("Status") != "WAIT_BUYER_PAYALL":
        return fail("Only an order awaiting payment can change its price")
    try:
        amount = float(req.params.get("NewAmount", "").strip())
    except ValueError:
        return fail("The new price is not a number")
    if not amount > 0:
        return fail("The new price must be more than 0")
    order["FinalAmount"] = "%.2f" % amount
    return ok(msg="The price was changed")


def handle_accept(req):
    """The seller's answer to an order awaiting acceptance: Accept Y (the buyer then pays the rest
    of the price) or N (the order is cancelled)."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    if order.get("Status") != "WAIT_SELLER_ACCEPT":
        return fail("This order is not awaiting your acceptance")
    accept = req.params.get("Accept", "").strip()
    if accept == "Y":
        order["Status"] = "WAIT_BUYER_PAYALL"
        return ok(msg="Order accepted")
    if accept != "N":
        return fail("Accept must be Y or N")
    order["Status"] = "TRANSACTION_CANCEL"
    order["CancelNote"] = "Declined by the seller"
    return ok(msg="Order declined")


def argue_detail(req):
    argue = _find_argue(req, req.params.get("ArgueID"))
    if argue is None or find_order(req, argue.get("EscrowID")) is None:
        return fail("No such refund")
    if argue.get("Status") == "PENDING" and not argue.get("SellerDoDueStamp"):
        # the seller has three days from when the request is first seen here
        argue["SellerDoDueStamp"] = str(_now() + 3 * DAY)
    return ok(dict(argue))


def handle_argue(req):
    """The seller's answer to the refund of an order: Accept Y (the money goes back, the order is
    closed) or N with a SellerNote (an order that awaited shipment awaits it again; otherwise
    the buyer may change the request or ask for arbitration within three days)."""
    order = find_order(req, req.params.get("EscrowID"))
    if order is None:
        return fail("No such order")
    argue = _find_argue(req, order.get("ArgueID"))
    if argue is None:
        return fail("This order has no refund")
    if argue.get("Status") != "PENDING":
        return fail("This refund was already handled")
    accept = req.params.get("Accept", "").strip()
    note = req.params.get("SellerNote", "").strip()
    now = str(_now())
    if accept == "Y":
        argue.update(Status="ACCEPTED", Amount=argue.get("BuyerAmount", ""), SellerDoTimeStamp=now,
                     UpdateTimeStamp=now)
        order["Status"] = "TRANSACTION_CANCEL"
        order["CancelNote"] = "Refund accepted"
        return ok(msg="Refund accepted")
    if accept != "N":
        return fail("Accept must be Y or N")
    if not note:
        return fail("Give a reason for refusing the refund")
    argue.update(Status="REJECTED", SellerNote=note, SellerDoTimeStamp=now, UpdateTimeStamp=now,
                 ArbitInvalidTimeStamp=str(int(now) + 3 * DAY))
    if argue.get("EscrowStatusBefore") == "WAIT_SELLER_SHIP":
        order["Status"] = "WAIT_SELLER_SHIP"
    return ok(msg="Refund refused")


def logistics_page(req):
    """wap/escrow/logistics/id/<EscrowID>: the shipments of that order."""
    escrow_id = _text(req.params.get("_rest")).strip("/")
    order = next((o for o in req.state.get("orders", []) or []
                  if _text(o.get("EscrowID")) == escrow_id), None)
    if order is None:
        return html("<html><body><p>No such order.</p></body></html>", 404)
    ships = order.get("Ships", []) or []
    rows = "".join("<li><b>%s</b>: %s</li>" % (html_escape.escape(_text(s.get("ShipName"))),
                                               html_escape.escape(_text(s.get("ShipNo")))) for s in ships)
    body = "<ul>%s</ul>" % rows if ships else "<p>This order has not been shipped yet.</p>"
    if ships and order.get("ShipTimeStamp"):
        shipped = time.strftime("%Y-%m-%d %H:%M", time.gmtime(int(order["ShipTimeStamp"])))
        body = "<p>Shipped on %s (UTC)</p>%s" % (shipped, body)
    page = ("<html><head><meta charset=\"utf-8\"><title>Logistics</title></head><body>"
            "<h3>Order %s</h3>%s</body></html>") % (html_escape.escape(_text(order.get("OrderNO"))), body)
    return html(page)


ROUTES = {
    "api/escrow/seller-list": seller_list,
    "api/escrow/detail": detail,
    "api/system/getdelivery": carriers,
    "api/escrow/ship": ship,
    "api/escrow/add-ship": add_ship,
    "api/escrow/delete-ship": delete_ship,
    "api/escrow/delay-takeover": delay_takeover,
    "api/escrow/change-amount": change_amount,
    "api/escrow/handle-accept": handle_accept,
    "api/escrow/argue-detail": argue_detail,
    "api/escrow/handle-argue": handle_argue,
    "wap/escrow/logistics/id/*": logistics_page,
}
