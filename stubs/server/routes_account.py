# Account routes of the stub server: log in, log out, mail to reset a forgotten password.
from stub import fail, ok


def login(req):
    seller = req.state.get("seller") or {}
    username = req.params.get("username", "").strip()
    password = req.params.get("password", "")
    if not username or username != seller.get("username") or password != seller.get("password"):
        return fail("Wrong user name or password")
    req.start_session(seller)
    return ok({"MemberID": str(seller["MemberID"])}, "Logged in")


def logout(req):
    req.end_session()
    return ok(msg="Logged out")


def send_reset_password_mail(req):
    email = req.params.get("email", "").strip()
    seller = req.state.get("seller") or {}
    known = seller.get("email", "")
    if not email or email.lower() != known.lower():
        return fail("No account with this e-mail")
    req.state.setdefault("reset_mails", []).append(email)
    return ok(msg="A mail to reset the password was sent to " + email)


ROUTES = {
    "api/member/login": login,
    "api/member/logout": logout,
    "api/member/send-reset-password-mail": send_reset_password_mail,
}

PUBLIC = {
    "api/member/login",
    "api/member/send-reset-password-mail",
}
