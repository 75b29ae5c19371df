function setFontSize(size) { document.body.style.fontSize = size + 'px'; }
function setLineHeight(h) { document.body.style.lineHeight = h; }
function nightMode() { document.body.className += ' founder-night'; }
function dayMode() { document.body.className = document.body.className.replace(/\s*founder-night/g, ''); }
function pageWidth() { return window.innerWidth || document.documentElement.clientWidth; }
function pageLeft(el) {
  var r = el.getBoundingClientRect(), x = r.left + window.pageXOffset, w = pageWidth();
  return Math.floor(x / w) * w;
}
function findAnchor(id) { return document.getElementById(id) || document.getElementsByName(id)[0]; }
function gotoPageAnchor(id) { var el = findAnchor(id); if (el) window.scrollTo(pageLeft(el), 0); }
function scollPostion() { return window.pageXOffset; }
// anchors: url-encoded {"anchors": url-encoded {"0":{"anchor":..},..}} -> [{"anchor":..,"pos":..}]
function updatePageAnchor(anchors) {
  var list = JSON.parse(decodeURIComponent(JSON.parse(decodeURIComponent(anchors)).anchors)), out = [];
  for (var k in list) { var el = findAnchor(list[k].anchor); if (el) out.push({ anchor: list[k].anchor, pos: pageLeft(el) }); }
  return JSON.stringify(out);
}
// every match of text: its text, index in the page's text, and where it shows
function getResFromSearch(text) {
  var out = []; if (!text) return JSON.stringify(out);
  var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), node, base = 0;
  while ((node = walker.nextNode())) {
    var s = node.nodeValue, i = s.indexOf(text);
    while (i >= 0) {
      var range = document.createRange(); range.setStart(node, i); range.setEnd(node, i + text.length);
      var r = range.getBoundingClientRect();
      var from = Math.max(0, i - 10);
      out.push({ pageIndex: String(Math.floor((r.left + window.pageXOffset) / pageWidth())), resourceUri: location.href,
        text: s.substring(from, i + text.length + 10), startIndex: String(base + i),
        left: String(Math.round(r.left + window.pageXOffset)), top: String(Math.round(r.top + window.pageYOffset)) });
      i = s.indexOf(text, i + text.length);
    }
    base += s.length;
  }
  return JSON.stringify(out);
}
function textNodes() {
  var w = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), n, out = [];
  while ((n = w.nextNode())) if (n.nodeValue.replace(/\s/g, '').length) out.push(n);
  return out;
}
function markAt(index) {
  var ns = textNodes(), base = 0;
  for (var i = 0; i < ns.length; i++) {
    var len = ns[i].nodeValue.length;
    if (index < base + len || i == ns.length - 1) {
      var off = Math.max(0, Math.min(index - base, len - 1)), range = document.createRange();
      range.setStart(ns[i], off); range.setEnd(ns[i], Math.min(off + 1, len));
      var r = range.getBoundingClientRect(), x = r.left + window.pageXOffset;
      return { index: String(index), left: String(Math.floor(x / pageWidth()) * pageWidth()), top: String(Math.round(r.top + window.pageYOffset)),
        content: ns[i].nodeValue.substr(off, 30), createtime: String(new Date().getTime()), resourceUri: location.href, pos: Math.round(x) };
    }
    base += len;
  }
  return null;
}
// first text on the page now shown
function currentIndex() {
  var ns = textNodes(), base = 0, left = window.pageXOffset, right = left + pageWidth();
  for (var i = 0; i < ns.length; i++) {
    var s = ns[i].nodeValue;
    for (var j = 0; j < s.length; j++) {
      if (/\s/.test(s.charAt(j))) continue;
      var range = document.createRange(); range.setStart(ns[i], j); range.setEnd(ns[i], j + 1);
      var x = range.getBoundingClientRect().left + window.pageXOffset;
      if (x >= left && x < right) return base + j;
      if (x >= right) break;
    }
    base += s.length;
  }
  return 0;
}
function listFrom(data, key) {
  var list = JSON.parse(decodeURIComponent(JSON.parse(decodeURIComponent(data))[key])), out = [];
  for (var k in list) out.push(list[k]);
  return out;
}
var founderMarks = [];
function setEpubBookMark() { var m = markAt(currentIndex()); if (m) founderMarks.push(m); return JSON.stringify(m ? [m] : []); }
function loadBookmark(data) {
  founderMarks = [];
  var l = listFrom(data, 'bookmarks');
  for (var i = 0; i < l.length; i++) { var m = markAt(parseInt(l[i].index, 10)); if (m) founderMarks.push(m); }
  return JSON.stringify(founderMarks);
}
function removeBookmark(data) {
  var l = listFrom(data, 'bookmarks'), gone = {};
  for (var i = 0; i < l.length; i++) gone[String(l[i].index)] = 1;
  founderMarks = founderMarks.filter(function (m) { return !gone[m.index]; });
  return '';
}
function getBookmark(index) { var m = markAt(index); return 'index:' + index + ',pos:' + (m ? m.pos : 0); }
function setBookmark() { var i = currentIndex(), m = markAt(i); return 'index:' + i + ',pos:' + (m ? m.pos : 0); }
