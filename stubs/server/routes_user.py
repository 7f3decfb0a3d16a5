# Seller overview routes of the stub server: the seller's status (workbench and "Me" tab), fans,
# withdrawal, profile and password changes, feedback messages, the app update check, uploads and
# the Q&A and contact pages.
import base64
import html as html_escape
import time

from stub import absolute, fail, html, ok, paged
import routes_live
import routes_message

# Order statuses counted on the workbench, with the profile field each count goes to.
ORDER_COUNTS = {
    "EscrowWaitBuyerDownpay": "WAIT_BUYER_DOWNPAY",
    "EscrowWaitSellerAccept": "WAIT_SELLER_ACCEPT",
    "EscrowWaitBuyerPayall": "WAIT_BUYER_PAYALL",
    "EscrowWaitSellerShip": "WAIT_SELLER_SHIP",
    "EscrowWaitTakeover": "WAIT_BUYER_TAKEOVER",
    "EscrowTakeoverArgue": "TAKEOVER_ARGUE",
}


def _now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def _profile(req):
    return req.state.setdefault("seller_profile", {})


def _money(value):
    return "%.2f" % value


def _number(value):
    try:
        return float(str(value).strip())
    except (TypeError, ValueError):
        return None


def _int_or_none(value):
    try:
        return int(str(value))
    except (TypeError, ValueError):
        return None


def _newest_cast(casts):
    """The cast created last: the highest numeric CastID, else the last one in the list."""
    if not casts:
        return None
    numbered = [c for c in casts if _int_or_none(c.get("CastID")) is not None]
    if numbered:
        return max(numbered, key=lambda c: _int_or_none(c.get("CastID")))
    return casts[-1]


def seller_status(req):
    seller = req.member
    profile = dict(_profile(req))
    state = req.state
    casts = [c for c in routes_live.refresh_casts(state) if isinstance(c, dict)]
    products = [p for p in state.get("products", []) or [] if isinstance(p, dict)]
    orders = [o for o in state.get("orders", []) or [] if isinstance(o, dict)]
    data = {
        "Follows": 0,
        "Favorites": 0,
        "Bonuses": 0,
        "LastDayTrade": "0",
        "Balance": "0.00",
    }
    data.update(profile)
    data["MemberID"] = int(seller["MemberID"])
    data["Email"] = seller.get("email", "")
    data["Avatar"] = absolute(req, profile.get("Avatar", ""))
    data["Fans"] = len(state.get("fans", []) or [])
    data["Casts"] = len(casts)
    data["Products"] = len(products)
    for field, status in ORDER_COUNTS.items():
        data[field] = str(sum(1 for o in orders if o.get("Status") == status))
    latest = _newest_cast(casts)
    data["LastestCast"] = dict(latest, LogoSrc=absolute(req, latest.get("LogoSrc", ""))) if latest else None
    return ok(data)


def fans(req):
    items = []
    for fan in req.state.get("fans", []) or []:
        fan = dict(fan)
        fan["Avatar"] = absolute(req, fan.get("Avatar", ""))
        items.append(fan)
    page, extra = paged(items, req.params)
    return ok(page, extra=extra)


def withdraw(req):
    profile = _profile(req)
    amount = _number(req.params.get("amount"))
    balance = _number(profile.get("Balance", "0")) or 0.0
    currency = req.params.get("currency", "").strip() or "CNY"
    if amount is None or amount <= 0:
        return fail("Nothing to withdraw")
    # compared in cents, so "1234.50" of a balance of 1234.5 is all of it and no more
    if round(amount * 100) > round(balance * 100):
        return fail("The amount is more than the balance")
    profile["Balance"] = _money((round(balance * 100) - round(amount * 100)) / 100.0)
    req.state.setdefault("withdrawals", []).append(
        {"Currency": currency, "Amount": _money(amount), "CreateTime": _now()})
    return ok(msg="Withdrawal requested")


def reset_password(req):
    seller = req.member
    old = req.params.get("old_password", "")
    new = req.params.get("new_password", "")
    if not old or old != seller.get("password"):
        return fail("The old password is wrong")
    if not new:
        return fail("The new password is empty")
    seller["password"] = new
    return ok(msg="Password changed")


def set_seller_profile(req):
    profile = _profile(req)
    if "_avatar" in req.params:
        profile["Avatar"] = req.params["_avatar"]
    if "Signature" in req.params:
        profile["Signature"] = req.params["Signature"]
    return ok(msg="Profile saved")


def send_message(req):
    """A message from the seller: feedback to the service, or a note to a buyer about an order
    (BindType ESCROW, BindID the order), which goes into their conversation on that order."""
    message = req.params.get("Message", "")
    receiver = req.params.get("ReceiveUID", "").strip()
    if not message.strip():
        return fail("The message is empty")
    if not receiver:
        return fail("No receiver")
    if req.params.get("BindType", "") == "ESCROW":
        if not routes_message.order_message(req, req.params.get("BindID", ""), message.strip()):
            return fail("No such order")
        return ok(msg="Message sent")
    messages = req.state.setdefault("feedback", [])
    messages.append({
        "FeedbackID": str(len(messages) + 1),
        "SendUID": str(req.member["MemberID"]),
        "ReceiveUID": receiver,
        "Message": message,
        "BindType": req.params.get("BindType", ""),
        "BindID": req.params.get("BindID", ""),
        "CreateTime": _now(),
    })
    return ok(msg="Message sent")


def _version(text):
    parts = []
    for part in str(text).strip().split("."):
        digits = "".join(ch for ch in part if ch.isdigit())
        parts.append(int(digits) if digits else 0)
    while len(parts) > 1 and parts[-1] == 0:
        parts.pop()
    return tuple(parts)


def app_update(req):
    current = req.params.get("version", "").strip()
    if not current:
        return fail("No app version was sent")
    release = req.state.get("app_release") or {}
    latest = release.get("lastest_version", current)
    lowest = release.get("lowest_version", "0")
    if _version(current) < _version(lowest):
        decision = 2
    elif _version(current) < _version(latest):
        decision = 1
    else:
        decision = 0
    return ok({"update": {
        "platform": req.params.get("platform", "ANDROID"),
        "appname": release.get("appname", ""),
        "current": current,
        "lastest_version": latest,
        "release_note": release.get("release_note", ""),
        "url": absolute(req, release.get("url", "")),
        "decision": decision,
    }})


def upload_token(req):
    # The answer names the upload server; "LOCAL" is this server's own upload address. No cloud
    # token is given, so each upload asks again and is sent here.
    return ok({"server": "LOCAL"})


def _content_type(data, filename):
    if data.startswith(b"\xff\xd8"):
        return "image/jpeg"
    if data.startswith(b"\x89PNG"):
        return "image/png"
    if data.startswith(b"GIF8"):
        return "image/gif"
    if filename.lower().endswith((".jpg", ".jpeg")):
        return "image/jpeg"
    return "application/octet-stream"


EXTENSIONS = {"image/jpeg": ".jpg", "image/png": ".png", "image/gif": ".gif"}


def upload(req):
    if "uploadfile" not in req.files:
        return fail("No file in field uploadfile")
    filename, data = req.files["uploadfile"]
    if not data:
        return fail("The file is empty")
    uploads = req.state.setdefault("uploads", [])
    content_type = _content_type(data, filename or "")
    name = "upload-%d%s" % (len(uploads) + 1, EXTENSIONS.get(content_type, ""))
    uploads.append({
        "name": name,
        "filename": filename or "",
        "content_type": content_type,
        "size": len(data),
        "data": base64.b64encode(data).decode("ascii"),
    })
    return ok({"uploadfile": req.server_url + "uploads/" + name})


def uploaded_file(req):
    name = req.params.get("_rest", "")
    for item in req.state.get("uploads", []) or []:
        if item.get("name") == name:
            return (200, item.get("content_type") or "application/octet-stream",
                    base64.b64decode(item.get("data", "")))
    return html("<html><body><p>No such file</p></body></html>", status=404)


def _page(title, body):
    return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
                "<body><h1>%s</h1>%s</body></html>" % (title, title, body))


def faq_page(req):
    faq = req.state.get("faq") or {}
    items = "".join("<dt>%s</dt><dd>%s</dd>" % (html_escape.escape(q.get("q", "")), html_escape.escape(q.get("a", "")))
                    for q in faq.get("questions", []))
    return _page(html_escape.escape(faq.get("title", "Questions and answers")), "<dl>%s</dl>" % items)


def contact_page(req):
    contact = req.state.get("contact") or {}
    rows = "".join("<p>%s: %s</p>" % (html_escape.escape(k), html_escape.escape(v))
                   for k, v in (contact.get("lines") or {}).items())
    return _page(html_escape.escape(contact.get("title", "Contact us")), rows)


ROUTES = {
    "api/me/seller-status": seller_status,
    "api/me/fans": fans,
    "api/finance/withdraw": withdraw,
    "api/member/reset-password": reset_password,
    "api/member/set-seller-profile": set_seller_profile,
    "api/consult/escrow": send_message,
    "api/system/app-update": app_update,
    "api/system/get-qiniu-token": upload_token,
    "api/system/upload": upload,
    "uploads/*": uploaded_file,
    "wap/common/faq/c/19": faq_page,
    "wap/contactus": contact_page,
}

# The app asks for updates before logging in, and the uploader posts files without the session.
PUBLIC = {
    "api/system/app-update",
    "api/system/upload",
}
