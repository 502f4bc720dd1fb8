#!/usr/bin/env python3
"""Stand-in for the app's config and policy server (not reachable here).

Answers GET api/queryConfigByKey?key=K with the entry of K under "queryConfigByKey" and
GET api/getPolicy with "getPolicy", both from the JSON data file, read anew at each request.
Usage: server.py [port] [data file]
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "server-data.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        with open(DATA, encoding="utf-8") as f:
            data = json.load(f)
        if url.path == "/api/queryConfigByKey":
            key = parse_qs(url.query).get("key", [""])[0]
            answer = data["queryConfigByKey"].get(key, {"code": 404, "closeAd": 0, "vacation": 0})
        elif url.path == "/api/getPolicy":
            answer = data["getPolicy"]
        else:
            self.send_error(404)
            return
        body = json.dumps(answer, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
