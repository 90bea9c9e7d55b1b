# Stand-in for the news API server (its host can't be reached here): answers the app's
# "GET /?PaperName=<name>&DateIn=<dd-MMM-yyyy>" from PAPERS_DIR/<name>/<date>/ and serves the page images.
# Usage: python3 stubs/news_server.py PORT PAPERS_DIR   (listens on 127.0.0.1:PORT)
import json
import mimetypes
import os
import re
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

PORT = int(sys.argv[1])
ROOT = os.path.realpath(sys.argv[2])


def natural(name):
    # "2.png" before "10.png"
    return [int(part) if part.isdigit() else part for part in re.split(r"(\d+)", name)]


def inside(relative):
    # The real path under ROOT, or None when it escapes ROOT.
    path = os.path.realpath(os.path.join(ROOT, relative))
    return path if path.startswith(ROOT + os.sep) else None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/":
            query = parse_qs(url.query)
            self.paper(query.get("PaperName", [""])[0], query.get("DateIn", [""])[0])
        else:
            self.page(unquote(url.path).lstrip("/"))

    def paper(self, name, date):
        folder = inside(os.path.join(name, date)) if name and date else None
        pages = []
        if folder and os.path.isdir(folder):
            pages = sorted((f for f in os.listdir(folder) if os.path.isfile(os.path.join(folder, f))), key=natural)
        if not pages:
            return self.send_error(404)
        newest = max(os.path.getmtime(os.path.join(folder, f)) for f in pages)
        base = "http://127.0.0.1:%d/%s/%s/" % (PORT, quote(name), quote(date))
        body = json.dumps({
            "FileType": os.path.splitext(pages[0])[1].lstrip("."),
            "Pages": [base + quote(f) for f in pages],
            "PublishedAt": time.strftime("%d/%m/%Y", time.localtime(newest)),
            "PaperDate": date,
            "TotalPages": str(len(pages)),
        }).encode()
        self.reply("application/json", body)

    def page(self, relative):
        path = inside(relative)
        if not path or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, "rb") as f:
            self.reply(mimetypes.guess_type(path)[0] or "application/octet-stream", f.read())

    def reply(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
