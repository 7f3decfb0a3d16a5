# Small helpers shared by the stub server's route modules (routes_*.py): answers, paging, pages.

SESSION_COOKIE = "PHPSESSID"


def ok(data=None, msg="", extra=None):
    """A successful api answer (flag 1)."""
    return {"flag": 1, "msg": msg, "data": data, "extra": extra}


def fail(msg, flag=0):
    """An api error answer; flag -100 means the session is gone."""
    return {"flag": flag, "msg": msg, "data": None, "extra": None}


def _positive_int(value, default):
    try:
        number = int(str(value).strip())
    except (TypeError, ValueError):
        return default
    return number if number > 0 else default


def paged(items, params, default_size=20):
    """Cut one page out of items by params "page" (1-based) and "pageSize".

    Returns (slice, extra) where extra holds the paging facts as strings:
    {"total": "<number of items>", "pageSize": "<size used>"}.
    """
    page = _positive_int(params.get("page"), 1)
    size = _positive_int(params.get("pageSize"), default_size)
    start = (page - 1) * size
    return list(items[start:start + size]), {"total": str(len(items)), "pageSize": str(size)}


def absolute(req, url):
    """A stored address relative to the server (e.g. "uploads/x.png") made absolute."""
    if url and not url.startswith(("http://", "https://")):
        return req.server_url + url.lstrip("/")
    return url or ""


def html(text, status=200):
    """A page answer (for wap/... paths): (status, content type, bytes)."""
    return (status, "text/html; charset=utf-8", text.encode("utf-8"))


def find_member(state, member_id):
    """The member record with this MemberID, or None."""
    seller = state.get("seller")
    if seller is not None and str(seller.get("MemberID")) == str(member_id):
        return seller
    return None
