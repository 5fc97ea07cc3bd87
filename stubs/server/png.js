// Stand-in for the app's backend (stub server): a tiny RGB PNG writer on Node's zlib, plus a
// 5x7 glyph table, for the image codes, banners and share pictures the stub hands out.
'use strict';
const zlib = require('zlib');

// Each glyph: its character, then 7 rows of 5 pixels, one base-32 digit a row (bit 16 = left).
const GLYPHS = {};
for (const g of ('0ehjlphe 14c4444e 2eh1248v 3v2421he 426aiv22 5vgu11he 668guhhe 7v124888 8ehhehhe ' +
  '9ehhf12c Aehhvhhh Cehggghe Dsihhhis Evgguggv Fvgguggg Hhhhvhhh Khikokih Mhrllhhh Nhhpljhh ' +
  'Puhhuggg Ruhhukih Tv444444 Xhha4ahh Yhha4444 -000v000').split(' ')) {
  GLYPHS[g[0]] = [...g.slice(1)].map((d) => parseInt(d, 32));
}
// The characters image codes are made of (no 0/O, 1/I look-alikes).
const CODE_CHARS = '23456789ACDEFHKMNPRTXY';

const CRC = Array.from({ length: 256 }, (_, n) => {
  for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1;
  return n >>> 0;
});
const crc32 = (buf) => {
  let c = ~0;
  for (const b of buf) c = CRC[(c ^ b) & 255] ^ (c >>> 8);
  return ~c >>> 0;
};
function chunk(type, data) {
  const head = Buffer.alloc(4), tail = Buffer.alloc(4), body = Buffer.concat([Buffer.from(type), data]);
  head.writeUInt32BE(data.length);
  tail.writeUInt32BE(crc32(body));
  return Buffer.concat([head, body, tail]);
}

const hex = (s) => [1, 3, 5].map((i) => parseInt(String(s).slice(i, i + 2), 16) || 0);
const rnd = (n) => Math.floor(Math.random() * n);

class Canvas {
  constructor(w, h, bg) {
    Object.assign(this, { w, h, px: Buffer.alloc(w * h * 3) });
    this.rect(0, 0, w, h, bg);
  }
  set(x, y, rgb) {
    if (x < 0 || y < 0 || x >= this.w || y >= this.h) return;
    this.px.set(rgb, (y * this.w + x) * 3);
  }
  rect(x, y, w, h, rgb) {
    for (let j = y; j < y + h; j++) for (let i = x; i < x + w; i++) this.set(i, j, rgb);
  }
  line(x0, y0, x1, y1, rgb) {
    const n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0), 1);
    for (let k = 0; k <= n; k++) this.set(Math.round(x0 + (x1 - x0) * k / n), Math.round(y0 + (y1 - y0) * k / n), rgb);
  }
  // Draws text with the glyph table; unknown characters are blank.
  text(s, x, y, scale, rgb) {
    for (const ch of String(s).toUpperCase()) {
      (GLYPHS[ch] || []).forEach((row, j) => {
        for (let i = 0; i < 5; i++) if (row & (16 >> i)) this.rect(x + i * scale, y + j * scale, scale, scale, rgb);
      });
      x += 6 * scale;
    }
    return this;
  }
  png() {
    const stride = this.w * 3 + 1, raw = Buffer.alloc(stride * this.h), ihdr = Buffer.alloc(13);
    for (let y = 0; y < this.h; y++) this.px.copy(raw, y * stride + 1, y * this.w * 3, (y + 1) * this.w * 3);
    ihdr.writeUInt32BE(this.w, 0);
    ihdr.writeUInt32BE(this.h, 4);
    ihdr.set([8, 2, 0, 0, 0], 8); // 8-bit RGB, filter 0 on every row
    return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]),
      chunk('IHDR', ihdr), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
  }
}

// The picture of an image code: 120x44, noise dots and lines, each character in its own colour.
function codeImage(code) {
  const c = new Canvas(120, 44, [240, 244, 250]);
  for (let k = 0; k < 80; k++) c.set(rnd(120), rnd(44), [120 + rnd(120), 120 + rnd(120), 120 + rnd(120)]);
  for (let k = 0; k < 3; k++) c.line(rnd(120), rnd(44), rnd(120), rnd(44), [150 + rnd(80), 150 + rnd(80), 150 + rnd(80)]);
  [...code].forEach((ch, i) => c.text(ch, 8 + i * 28, 5 + rnd(7), 4, [rnd(130), rnd(110), 60 + rnd(150)]));
  return c.png();
}

// A plain placeholder: one colour, with an optional short label in white.
function solid(w, h, color, label = '') {
  const c = new Canvas(w, h, hex(color)), scale = Math.max(1, Math.floor(h / 20));
  return c.text(label, Math.floor((w - (label.length * 6 - 1) * scale) / 2), Math.floor((h - 7 * scale) / 2), scale, [255, 255, 255]).png();
}

const dataUri = (buf) => 'data:image/png;base64,' + buf.toString('base64');

module.exports = { Canvas, CODE_CHARS, codeImage, solid, dataUri, hex };
