# A small working replacement of the seller app's server, for the tests and the start command; it works on in-memory state seeded from seed.json.
"""Run: python3 stubs/server/server.py [--port 18765] [--seed stubs/server/seed.json]

Routes come from every routes_*.py beside this file: each defines ROUTES = {"api/...": handler}
and may define PUBLIC = {"api/..."} for paths that need no session. A handler gets one Request
(see below) and returns an api answer dict or a (status, content_type, bytes) tuple.
POST /__reset gives the seed back and drops all sessions; GET /__state shows the state, POST /__set sets one key of it.
"""
import argparse
import copy
import email.parser
import email.policy
import importlib.util
import json
import secrets
import sys
import threading
import traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qsl, urlsplit

HERE = Path(__file__).resolve().parent
sys.path.insert(0, str(HERE))

from stub import SESSION_COOKIE, fail, find_member  # noqa: E402

# Paths that need no session besides those the route modules list in PUBLIC.
PUBLIC = {"api/system/app-update"}


def load_routes(folder=HERE):
    """Import every routes_*.py in folder; return (routes, public paths)."""
    routes, owners, public = {}, {}, set(PUBLIC)
    for path in sorted(folder.glob("routes_*.py")):
        spec = importlib.util.spec_from_file_location(path.stem, path)
        module = importlib.util.module_from_spec(spec)
        sys.modules[path.stem] = module
        spec.loader.exec_module(module)
        for route, handler in getattr(module, "ROUTES", {}).items():
            route = route.strip("/")
            if route in routes:
                raise SystemExit("route %s is defined in both %s and %s" % (route, owners[route], path.name))
            routes[route], owners[route] = handler, path.name
        public.update(p.strip("/") for p in getattr(module, "PUBLIC", ()))
    return routes, public


class Request:
    """What a handler gets: state, params, files, session, member, server_url and helpers."""

    def __init__(self, server, method, path, headers, params, files, token):
        self.method = method
        self.path = path
        self.headers = headers
        self.params = params
        self.files = files
        self.state = server.state
        self.server_url = server.url
        self._server = server
        self.out_headers = []
        self.token = token if token in server.sessions else None
        self.session = server.sessions.get(self.token) if self.token else None
        self.member = find_member(self.state, self.session["MemberID"]) if self.session else None

    def start_session(self, member):
        """Open a session for member and send its cookie with this answer."""
        token = secrets.token_hex(16)
        self._server.sessions[token] = {"MemberID": member["MemberID"]}
        self.token, self.session, self.member = token, self._server.sessions[token], member
        self.add_header("Set-Cookie", "%s=%s; Path=/" % (SESSION_COOKIE, token))
        return token

    def end_session(self):
        """Drop this request's session, if any."""
        if self.token:
            self._server.sessions.pop(self.token, None)
        self.token = self.session = self.member = None

    def add_header(self, name, value):
        self.out_headers.append((name, value))


class StubServer(ThreadingHTTPServer):
    daemon_threads = True

    def __init__(self, port, seed_path):
        super().__init__(("127.0.0.1", port), Handler)
        self.url = "http://127.0.0.1:%d/" % self.server_address[1]
        with open(seed_path, encoding="utf-8") as f:
            self.seed = json.load(f)
        # each part of the program may keep its records in a seed_<part>.json of its own
        for part in sorted(Path(seed_path).parent.glob("seed_*.json")):
            with open(part, encoding="utf-8") as f:
                self.seed.update(json.load(f))
        self.routes, self.public = load_routes()
        self.lock = threading.RLock()
        self.reset()

    def reset(self):
        with self.lock:
            self.state = copy.deepcopy(self.seed)
            self.sessions = {}


def parse_multipart(content_type, body):
    """Fields and files of a multipart/form-data body."""
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + content_type.encode("latin-1") + b"\r\n\r\n" + body)
    params, files = {}, {}
    if not message.is_multipart():
        return params, files
    for part in message.iter_parts():
        name = part.get_param("name", header="content-disposition")
        if name is None:
            continue
        data = part.get_payload(decode=True) or b""
        filename = part.get_filename()
        if filename is not None:
            files[name] = (filename, data)
        else:
            params[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
    return params, files


class Handler(BaseHTTPRequestHandler):
    server_version = "StubServer/1"

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            chunks = []
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return b"".join(chunks)
                chunks.append(self.rfile.read(size))
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def parse_request_data(self, query):
        params = dict(parse_qsl(query, keep_blank_values=True, encoding="utf-8", errors="replace"))
        files = {}
        body = self.read_body()
        content_type = self.headers.get_content_type()
        charset = self.headers.get_content_charset() or "utf-8"
        if content_type == "application/x-www-form-urlencoded" and body:
            text = body.decode(charset, "replace")
            params.update(parse_qsl(text, keep_blank_values=True, encoding=charset, errors="replace"))
        elif content_type == "multipart/form-data" and body:
            fields, files = parse_multipart(self.headers["Content-Type"], body)
            params.update(fields)
        return params, files

    def session_token(self):
        for header in self.headers.get_all("Cookie") or []:
            for pair in header.split(";"):
                name, _, value = pair.partition("=")
                if name.strip() == SESSION_COOKIE:
                    return value.strip().strip('"') or None
        return None

    def handle_any(self):
        server = self.server
        url = urlsplit(self.path)
        path = url.path.strip("/")
        try:
            params, files = self.parse_request_data(url.query)
        except Exception as e:  # a body we cannot read
            return self.send_answer(400, fail("Bad request: %s" % e, flag=400))
        if path == "__reset":
            server.reset()
            return self.send_raw(200, "application/json; charset=utf-8", b'{"flag": 1}')
        if path == "__set":  # a test sets one top-level key of the state: key=..., value=JSON
            with server.lock:
                server.state[params["key"]] = json.loads(params["value"])
            return self.send_raw(200, "application/json; charset=utf-8", b'{"flag": 1}')
        if path == "__state":  # the whole state, for the tests to see what a job stored
            with server.lock:
                text = json.dumps(server.state, ensure_ascii=False)
            return self.send_raw(200, "application/json; charset=utf-8", text.encode("utf-8"))
        handler = server.routes.get(path)
        if handler is None:  # a route "a/b/*" takes any path below a/b, the rest in params["_rest"]
            for key, h in server.routes.items():
                if key.endswith("/*") and path.startswith(key[:-1]):
                    handler, params["_rest"] = h, path[len(key) - 1:]
                    break
        if handler is None:
            return self.send_answer(404, fail("No such path: /" + path, flag=404))
        with server.lock:
            req = Request(server, self.command, path, self.headers, params, files, self.session_token())
            if path.startswith("api/") and path not in server.public and req.session is None:
                return self.send_answer(200, fail("Please log in again", flag=-100))
            try:
                answer = handler(req)
            except Exception as e:
                traceback.print_exc()
                return self.send_answer(500, fail("Server error: %s" % e, flag=500))
        if isinstance(answer, tuple):
            status, content_type, data = answer
            return self.send_raw(status, content_type, data, req.out_headers)
        return self.send_answer(200, answer, req.out_headers)

    def send_answer(self, status, answer, headers=()):
        full = {"flag": 1, "msg": "", "data": None, "extra": None}
        full.update(answer)
        data = json.dumps(full, ensure_ascii=False).encode("utf-8")
        self.send_raw(status, "application/json; charset=utf-8", data, headers)

    def send_raw(self, status, content_type, data, headers=()):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)


def main(argv=None):
    parser = argparse.ArgumentParser(description="Stub of the seller app's server.")
    parser.add_argument("--port", type=int, default=18765)
    parser.add_argument("--seed", default=str(HERE / "seed.json"))
    args = parser.parse_args(argv)
    seed = Path(args.seed)
    if not seed.is_absolute() and not seed.exists() and (HERE / seed).exists():
        seed = HERE / seed
    server = StubServer(args.port, seed)
    print("stub server listening on %s" % server.url, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
