# Message routes of the stub server: the seller's sessions with buyers (private messages and
# product comments), one session's messages with its order or product, the reply, the seller's
# message about an order (sent through routes_user's feedback route), and the unread counts the
# main screen shows.
#
# State "sessions": [{SessionID, ProductExist "N" (private) / "Y" (product comment), SellerID,
# Buyer {MemberID, NickName, Avatar}, CreateUID (who started it), EscrowID or ProductID (optional),
# UnreadFor [MemberIDs with unread messages], Messages [{ConsultID, CreateUID, CreateName, Message,
# CreateTime "yyyy-MM-dd HH:mm:ss" in GMT+8, as the app reads it}]}].
# Orders and products are looked up in the state's "orders" and "products" (by EscrowID, ProductID).
import calendar
import time

from stub import absolute, fail, ok, paged
import routes_order

TIME_FORMAT = "%Y-%m-%d %H:%M:%S"
# the app reads CreateTime as GMT+8 wall time
ZONE_SECONDS = 8 * 3600


def _same(a, b):
    return a is not None and b is not None and str(a) == str(b)


def _now_text():
    return time.strftime(TIME_FORMAT, time.gmtime(time.time() + ZONE_SECONDS))


def _timestamp(text):
    """Epoch seconds of a GMT+8 "yyyy-MM-dd HH:mm:ss", 0 if it can't be read."""
    try:
        return calendar.timegm(time.strptime(text, TIME_FORMAT)) - ZONE_SECONDS
    except (TypeError, ValueError):
        return 0


def _seller_party(req):
    profile = req.state.get("seller_profile") or {}
    member = req.member or {}
    return {
        "MemberID": member.get("MemberID"),
        "NickName": profile.get("NickName") or member.get("username") or "",
        "Avatar": absolute(req, profile.get("Avatar")),
    }


def _buyer_party(req, session):
    buyer = session.get("Buyer") or {}
    return {
        "MemberID": buyer.get("MemberID"),
        "NickName": buyer.get("NickName") or "",
        "Avatar": absolute(req, buyer.get("Avatar")),
    }


def _my_sessions(req):
    me = req.member["MemberID"]
    return [s for s in req.state.get("sessions", []) or []
            if isinstance(s, dict) and _same(s.get("SellerID"), me)]


def _find_session(req, session_id):
    for session in _my_sessions(req):
        if _same(session.get("SessionID"), session_id):
            return session
    return None


def _is_unread(req, session):
    me = req.member["MemberID"]
    return any(_same(m, me) for m in session.get("UnreadFor", []) or [])


def _last_time(session):
    messages = session.get("Messages") or []
    return _timestamp(messages[-1].get("CreateTime")) if messages else 0


def _session_row(req, session):
    seller, buyer = _seller_party(req), _buyer_party(req, session)
    if _same(session.get("CreateUID"), seller["MemberID"]):
        creater, receiver = seller, buyer
    else:
        creater, receiver = buyer, seller
    messages = session.get("Messages") or []
    return {
        "SessionID": session.get("SessionID"),
        "ProductExist": session.get("ProductExist", "N"),
        "Message": messages[-1].get("Message", "") if messages else "",
        "UpdateTimeStamp": str(_last_time(session)),
        "ReadMyself": "N" if _is_unread(req, session) else "Y",
        "Creater": creater,
        "Receiver": receiver,
    }


def session_list(req):
    """Sessions newest first, filtered by ProductExist (N/Y), Read (N: unread only) and SearchName
    (part of the other party's nickname), then paged."""
    kind = req.params.get("ProductExist", "").strip()
    read = req.params.get("Read", "").strip()
    name = req.params.get("SearchName", "").strip().lower()
    rows = []
    for session in sorted(_my_sessions(req), key=_last_time, reverse=True):
        if kind and session.get("ProductExist", "N") != kind:
            continue
        unread = _is_unread(req, session)
        if (read == "N" and not unread) or (read == "Y" and unread):
            continue
        if name and name not in ((session.get("Buyer") or {}).get("NickName") or "").lower():
            continue
        rows.append(_session_row(req, session))
    page, extra = paged(rows, req.params)
    return ok(page, extra=extra)


def _text(value):
    return "" if value is None else str(value)


def _pictures(req, value):
    if isinstance(value, list):
        items = value
    else:
        items = [p for p in _text(value).split(",") if p.strip()]
    return ",".join(absolute(req, p.strip()) for p in items)


def _escrow(req, escrow_id):
    for order in req.state.get("orders", []) or []:
        if isinstance(order, dict) and _same(order.get("EscrowID"), escrow_id):
            return {
                "EscrowID": _text(order.get("EscrowID")),
                "OrderNO": _text(order.get("OrderNO")),
                "CreateTimeStamp": _text(order.get("CreateTimeStamp")),
                "Status": _text(order.get("Status")),
                "FinalAmount": _text(order.get("FinalAmount")),
                "Products": [{
                    "ProductID": _text(p.get("ProductID")),
                    "Picture": absolute(req, _text(p.get("Picture"))),
                    "Subject": _text(p.get("Subject")),
                    "Price": _text(p.get("Price")),
                    "Quantity": _text(p.get("Quantity")),
                } for p in order.get("Products", []) or [] if isinstance(p, dict)],
            }
    return None


def _product(req, product_id):
    for product in req.state.get("products", []) or []:
        if isinstance(product, dict) and _same(product.get("ProductID"), product_id):
            return {
                "ProductID": _text(product.get("ProductID")),
                "Subject": _text(product.get("Subject")),
                "Pictures": _pictures(req, product.get("Pictures")),
                "FinalPrice": _text(product.get("FinalPrice")),
                "Stock": _text(product.get("Stock")),
            }
    return None


def session_detail(req):
    """One session's messages newest first, paged; extra has the order (escrow) or the product and
    the other party (opposite). Opening a session marks it read for the seller."""
    session = _find_session(req, req.params.get("SessionID"))
    if session is None:
        return fail("No such conversation")
    me = req.member["MemberID"]
    buyer_id = (session.get("Buyer") or {}).get("MemberID")
    session["UnreadFor"] = [m for m in session.get("UnreadFor", []) or [] if not _same(m, me)]
    rows = []
    for message in reversed(session.get("Messages") or []):
        rows.append({
            "ConsultID": message.get("ConsultID"),
            "SessionID": session.get("SessionID"),
            "CreateUID": message.get("CreateUID"),
            "ReceiveUID": buyer_id if _same(message.get("CreateUID"), me) else me,
            "CreateName": message.get("CreateName", ""),
            "Message": message.get("Message", ""),
            "CreateTime": message.get("CreateTime", ""),
        })
    page, extra = paged(rows, req.params)
    if session.get("EscrowID") is not None:
        extra["escrow"] = _escrow(req, session.get("EscrowID"))
    if session.get("ProductID") is not None:
        extra["product"] = _product(req, session.get("ProductID"))
    buyer = _buyer_party(req, session)
    extra["opposite"] = {"MemberID": buyer["MemberID"], "NickName": buyer["NickName"], "Avatar": buyer["Avatar"]}
    return ok(page, extra=extra)


def reply(req):
    """The seller's answer in a session: stored as its newest message, unread for the buyer."""
    session = _find_session(req, req.params.get("SessionID"))
    if session is None:
        return fail("No such conversation")
    text = req.params.get("Message", "").strip()
    if not text:
        return fail("Please enter a message")
    _add_seller_message(req, session, text)
    return ok(msg="Reply sent")


def order_message(req, escrow_id, text):
    """The seller's message to the buyer of one of their orders, stored as a reply in that buyer's
    session on the order (started if there is none). False if the seller has no such order."""
    me = req.member["MemberID"]
    order = routes_order.find_order(req, escrow_id)
    if order is None:
        return False
    buyer = order.get("Buyer") or {}
    session = next((s for s in _my_sessions(req) if _same(s.get("EscrowID"), order.get("EscrowID"))
                    and _same((s.get("Buyer") or {}).get("MemberID"), buyer.get("MemberID"))), None)
    if session is None:
        sessions = req.state.setdefault("sessions", [])
        session = {
            "SessionID": max([s.get("SessionID") or 0 for s in sessions] or [0]) + 1,
            "ProductExist": "N",
            "SellerID": me,
            "Buyer": dict(buyer),
            "CreateUID": me,
            "EscrowID": order.get("EscrowID"),
            "UnreadFor": [],
            "Messages": [],
        }
        sessions.append(session)
    _add_seller_message(req, session, text)
    return True


def _add_seller_message(req, session, text):
    """Stores the seller's text as the session's newest message, unread for the buyer."""
    seller = _seller_party(req)
    consult_ids = [m.get("ConsultID") or 0 for s in req.state.get("sessions", []) or []
                   for m in s.get("Messages", []) or []]
    session.setdefault("Messages", []).append({
        "ConsultID": max(consult_ids or [0]) + 1,
        "CreateUID": seller["MemberID"],
        "CreateName": seller["NickName"],
        "Message": text,
        "CreateTime": _now_text(),
    })
    buyer_id = (session.get("Buyer") or {}).get("MemberID")
    unread = [m for m in session.get("UnreadFor", []) or [] if not _same(m, seller["MemberID"])]
    if buyer_id is not None and not any(_same(m, buyer_id) for m in unread):
        unread.append(buyer_id)
    session["UnreadFor"] = unread


def unread(req):
    """The seller's sessions with unread messages, private and product comments apart."""
    counts = {"PrivateUnread": 0, "CommentUnread": 0}
    for session in _my_sessions(req):
        if _is_unread(req, session):
            key = "CommentUnread" if session.get("ProductExist") == "Y" else "PrivateUnread"
            counts[key] += 1
    return ok(counts)


ROUTES = {
    "api/consult/session-list": session_list,
    "api/consult/session-detail": session_detail,
    "api/consult/reply": reply,
    "api/consult/unread": unread,
}
